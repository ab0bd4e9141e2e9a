/*
 * Fills a HomeActivity's injected fields from eight Dagger providers, one per dependency. The
 * constructor and create only store the providers, and nothing is fetched until injectMembers
 * runs. injectMembers takes one value from each provider and writes it straight into the activity.
 * The two preference fields declared higher in the class hierarchy go through
 * BaseOrientationActivity_MembersInjector, and the six HomeActivity fields go through the static
 * setters here.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The providers are final, so one injector can serve many HomeActivity instances, and each
 * injectMembers call asks every provider again.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<WeatherManager> mWeatherManagerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  public HomeActivity_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mWeatherManagerProvider = mWeatherManagerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface. Arguments are stored in the same
   * order without null checks, so a null provider fails only when injectMembers calls get() on it.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    return new HomeActivity_MembersInjector(
        mPrefsProvider,
        mRxPrefsProvider,
        mWeatherManagerProvider,
        mThemeManagerProvider,
        mWallpaperThemerProvider,
        mLaunchableUtilsProvider,
        mQuickThemeManagerProvider,
        mSystemBarsManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Base-class fields are written first, so the inherited preferences are in place before any
    // HomeActivity setter runs.
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMWeatherManager(instance, mWeatherManagerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
    // mPrefsProvider is asked a second time to fill HomeActivity's own mPrefs field, which is
    // separate from the base-class field set first. Whether both fields hold the same object
    // depends on the provider's scope.
    injectMPrefs(instance, mPrefsProvider.get());
  }

  /**
   * Each static setter assigns one field directly. This compiles only while the target fields are
   * not private and this class stays in their package.
   */
  public static void injectMWeatherManager(
      HomeActivity instance, WeatherManager mWeatherManager) {
    instance.mWeatherManager = mWeatherManager;
  }

  public static void injectMThemeManager(HomeActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMWallpaperThemer(
      HomeActivity instance, WallpaperThemer mWallpaperThemer) {
    instance.mWallpaperThemer = mWallpaperThemer;
  }

  public static void injectMLaunchableUtils(
      HomeActivity instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }

  public static void injectMQuickThemeManager(
      HomeActivity instance, QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }

  public static void injectMSystemBarsManager(
      HomeActivity instance, SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }

  public static void injectMPrefs(HomeActivity instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
