/*
 * Sets up process-wide services when the app starts: time-zone data for ThreeTen, the flashlight
 * API and the database helper, then the dependency component that activities later fetch through
 * getAppComponent. After injecting its own fields it applies the stored night mode, hints the
 * wallpaper size, installs a Picasso instance with an icon request handler, and starts dock setup
 * off the main thread. onTerminate releases the quick-settings and icon-pack managers that were
 * injected here.
 */
package com.renlenix.asap;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.Display;
import android.view.WindowManager;

import com.renlenix.asap.api.flashlight.FlashlightApi;
import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.db.DbHelper;
import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.di.components.AppComponent;
import com.renlenix.asap.di.components.DaggerAppComponent;
import com.renlenix.asap.di.modules.AppModule;
import com.renlenix.asap.di.modules.IconPackModule;
import com.renlenix.asap.di.modules.ThemeModule;
import com.renlenix.asap.di.modules.WeatherModule;
import com.renlenix.asap.util.IconRequestHandler;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.crashlytics.android.Crashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AsapApplication extends Application {
    public static final Boolean HAS_PRIME_OVERRIDE = false;
    private static final boolean DEVELOPER_MODE = false;
    /**
     * These four fields are package-visible rather than private so that
     * AsapApplication_MembersInjector can assign them directly.
     */
    @Inject LaunchableUtils mLaunchableUtils;
    @Inject QuickSettingsManager mQuickSettingsManager;
    @Inject SharedPreferences mPrefs;
    @Inject IconPackManager mIconPackManager;
    /**
     * Set once in onCreate. Android runs Application.onCreate before any activity is created, so
     * the activities' onCreate calls to getAppComponent find it already set.
     */
    private static AppComponent sAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidThreeTen.init(this);
        FlashlightApi.getInstance().initialize(this);
        SqlBriteHelper.init(new DbHelper(this));
        sAppComponent = DaggerAppComponent
                .builder()
                .appModule(new AppModule(this))
                .iconPackModule(new IconPackModule())
                .weatherModule(new WeatherModule())
                .themeModule(new ThemeModule())
                .build();
        // The @Inject fields stay null until this call. mPrefs is read just below for the night
        // mode, so injection has to stay ahead of that read.
        sAppComponent.inject(this);

        Fabric.with(this, new Crashlytics());

        // When "pref_night_mode" has never been stored, the mode falls back to MODE_NIGHT_NO.
        // BaseSettingsActivity uses the same key and default.
        AppCompatDelegate.setDefaultNightMode(mPrefs.getInt("pref_night_mode", AppCompatDelegate.MODE_NIGHT_NO));

        setWallpaperHints();

        //setup Picasso with custom request handler
        Picasso.setSingletonInstance(new Picasso.Builder(this).addRequestHandler(new IconRequestHandler()).build());

        // initDock runs on an io scheduler thread, so onCreate returns without waiting for the
        // dock setup to finish.
        Observable
                .create(subscriber -> mLaunchableUtils.initDock())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Asks for a wallpaper twice as wide as the screen's short side and as tall as its long side.
     * The work runs on a new thread, and only when SET_WALLPAPER_HINTS is granted; without that
     * permission nothing is requested.
     */
    private void setWallpaperHints() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER_HINTS) == PackageManager.PERMISSION_GRANTED;
        if(hasPermission) {
            new Thread(() -> {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                Display display = wm.getDefaultDisplay();
                Point realSize = new Point();
                display.getRealSize(realSize);

                // getRealSize includes the system bars, and taking min and max makes the result
                // the same in either orientation. For example, a 1080x1920 or a 1920x1080 display
                // both give width 2160 and height 1920.
                int minDimen = Math.min(realSize.x, realSize.y);
                int maxDimen = Math.max(realSize.x, realSize.y);
                int width = (int) (minDimen * 2.0f);
                int height = maxDimen;

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(AsapApplication.this);
                wallpaperManager.suggestDesiredDimensions(width, height);
            }).start();
        }
    }

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mQuickSettingsManager.onDestroy();
        mIconPackManager.tearDown();
    }
}
