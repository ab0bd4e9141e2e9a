/*
 * Injects a WeatherFragment's services from six providers using Dagger's MembersInjector. The
 * providers stay unread until injectMembers runs. It sets BaseThemedFragment's four fields through
 * that class's static setters, then WeatherFragment's weather manager, theme manager and
 * system-bars manager through the setters below. The theme-manager provider is read once for the
 * base field and once more for WeatherFragment's own.
 */
package com.renlenix.asap.fragments;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherFragment_MembersInjector implements MembersInjector<WeatherFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<WeatherManager> mWeatherManagerProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  /**
   * Providers are matched by position, so the order here, in create and at every call site must
   * line up.
   */
  public WeatherFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mWeatherManagerProvider = mWeatherManagerProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
  }

  /**
   * Same six providers in the same order as the constructor. Nothing is checked until
   * injectMembers calls get().
   */
  public static MembersInjector<WeatherFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    return new WeatherFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider,
        mWallpaperThemerProvider, mThemeManagerProvider, mWeatherManagerProvider, mSystemBarsManagerProvider);
  }

  /**
   * Base-class fields are written first. An exception from any get() stops the remaining
   * assignments.
   */
  @Override
  public void injectMembers(WeatherFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMWeatherManager(instance, mWeatherManagerProvider.get());
    // Second read of the theme-manager provider. The base field and this one hold the same object
    // only if the provider returns one instance.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
  }

  public static void injectMWeatherManager(WeatherFragment instance, WeatherManager mWeatherManager) {
    instance.mWeatherManager = mWeatherManager;
  }

  public static void injectMThemeManager(WeatherFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  /**
   * Public so another injector can set just this field. It does no checks, so null clears it.
   */
  public static void injectMSystemBarsManager(WeatherFragment instance,
      SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }
}
