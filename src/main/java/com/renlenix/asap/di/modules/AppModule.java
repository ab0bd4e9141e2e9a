/*
 * Tells Dagger how to build the app-wide objects, all from the one AsapApplication passed to the
 * constructor. Every provider is @Singleton, so a component built on this module hands out one
 * instance of each for as long as the component lives. The RxSharedPreferences provider takes the
 * SharedPreferences made here as its argument, so both read and write the same default preferences
 * file.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.badges.NotificationBadgeManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    /**
     * Source of every object this module builds; set once by the constructor.
     */
    private final AsapApplication mApplication;

    public AppModule(AsapApplication application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(mApplication);
    }

    @Provides
    @Singleton
    RxSharedPreferences provideRxSharedPrefs(SharedPreferences sharedPreferences) {
        return RxSharedPreferences.create(sharedPreferences);
    }

    @Provides
    @Singleton
    SystemBarsLayoutManager provideSystemBarsLayoutManager() {
        return new SystemBarsLayoutManager(mApplication);
    }

    @Provides
    @Singleton
    PackageManager providePackageManager() {
        return mApplication.getPackageManager();
    }

    @Provides
    @Singleton
    NotificationBadgeManager provideNotificationBadgeManager() {
        return new NotificationBadgeManager(mApplication);
    }
}
