/*
 * Fills a WidgetWeatherFragment's injected fields from five Dagger providers by implementing
 * MembersInjector. injectMembers first sets the four fields declared on BaseThemedFragment through
 * that class's own injector helpers, then sets the fragment's mWeatherManager. Each provider's
 * get() is called once per injection, so what each field receives depends on how that binding is
 * scoped.
 */
package com.renlenix.asap.fragments;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.weather.WeatherManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetWeatherFragment_MembersInjector
    implements MembersInjector<WidgetWeatherFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<WeatherManager> mWeatherManagerProvider;

  /**
   * Keeps the providers only; nothing is fetched until injectMembers runs.
   */
  public WidgetWeatherFragment_MembersInjector(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<WeatherManager> mWeatherManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mWeatherManagerProvider = mWeatherManagerProvider;
  }

  /**
   * Static factory that does nothing beyond calling the constructor with the same providers.
   */
  public static MembersInjector<WidgetWeatherFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<WeatherManager> mWeatherManagerProvider) {
    return new WidgetWeatherFragment_MembersInjector(
        mRxPrefsProvider,
        mQuickThemeManagerProvider,
        mWallpaperThemerProvider,
        mThemeManagerProvider,
        mWeatherManagerProvider);
  }

  @Override
  public void injectMembers(WidgetWeatherFragment instance) {
    // Base-class fields are set before the subclass field; the fragment's updateColors depends on
    // mQuickThemeManager being present after injection.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMWeatherManager(instance, mWeatherManagerProvider.get());
  }

  /**
   * Static, so it can set the package-visible field on a given instance without going through a
   * provider.
   */
  public static void injectMWeatherManager(
      WidgetWeatherFragment instance, WeatherManager mWeatherManager) {
    instance.mWeatherManager = mWeatherManager;
  }
}
