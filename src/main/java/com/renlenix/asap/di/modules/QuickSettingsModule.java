/*
 * Binds QuickSettingsManager as @Singleton, so each component builds it once from the Application
 * and shares it with every object it injects.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.qs.QuickSettingsManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class QuickSettingsModule {

    @Provides
    @Singleton
    QuickSettingsManager provideQuickSettingsManager(Application application) {
        return new QuickSettingsManager(application);
    }
}
