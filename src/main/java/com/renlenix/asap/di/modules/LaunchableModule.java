/*
 * Binds LaunchableUtils and IconLoader as @Singleton, each constructed from the Application, so
 * one component shares a single object of each.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LaunchableModule {

    @Provides
    @Singleton
    LaunchableUtils provideLaunchableUtils(Application app) {
        return new LaunchableUtils(app);
    }

    @Provides
    @Singleton
    IconLoader provideIconLoader(Application app) {
        return new IconLoader(app);
    }
}
