/*
 * Binds ThemeManager, WallpaperThemer and QuickThemeManager, all @Singleton, so each component
 * creates each of them at most once. ThemeManager is built with no arguments, while the other two
 * take the Application.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ThemeModule {

    @Provides
    @Singleton
    ThemeManager provideThemeManager() {
        return new ThemeManager();
    }

    @Provides
    @Singleton
    WallpaperThemer provideWallpaperThemer(Application application) {
        return new WallpaperThemer(application);
    }

    @Provides
    @Singleton
    QuickThemeManager provideQuickThemeManager (Application application) {
        return new QuickThemeManager(application);
    }
}
