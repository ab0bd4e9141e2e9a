/*
 * Binds IconPackManager and IconPackFactory, each built from the Application and scoped
 * @Singleton. A component therefore creates each at most once and hands the same object to every
 * consumer it injects.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.iconpacks.IconPackFactory;
import com.renlenix.asap.util.iconpacks.IconPackManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class IconPackModule {

    @Provides
    @Singleton
    IconPackManager provideIconPackManager(Application app) {
        return new IconPackManager(app);
    }

    @Provides
    @Singleton
    IconPackFactory provideIconPackFactory(Application app) {
        return new IconPackFactory(app);
    }
}
