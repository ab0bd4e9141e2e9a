/*
 * Fills four fields of WeatherLocationDialog from providers: the shared preferences, a
 * WeatherManager, a ThemeManager and a GeonamesService.GeonamesApi. The constructor and create()
 * only store the providers; nothing is fetched until injectMembers, which calls get() on each in a
 * fixed order and writes the results through one static helper per field.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.weather.GeonamesService;
import com.renlenix.asap.api.weather.WeatherManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherLocationDialog_MembersInjector implements
    MembersInjector<WeatherLocationDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<WeatherManager> mWeatherManagerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider;

  /**
   * All four providers are held in final fields, so one injector can serve many dialog instances.
   */
  public WeatherLocationDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mWeatherManagerProvider = mWeatherManagerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mGeonamesApiProvider = mGeonamesApiProvider;
  }

  public static MembersInjector<WeatherLocationDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<WeatherManager> mWeatherManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider) {
    return new WeatherLocationDialog_MembersInjector(
        mPrefsProvider, mWeatherManagerProvider, mThemeManagerProvider, mGeonamesApiProvider);
  }

  @Override
  public void injectMembers(WeatherLocationDialog instance) {
    // Every injectMembers call does a fresh get() per field; whether two dialogs share an instance
    // depends on the provider, not on this class. If one get() throws, the fields after it stay
    // unset.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMWeatherManager(instance, mWeatherManagerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMGeonamesApi(instance, mGeonamesApiProvider.get());
  }

  /**
   * The static helpers take a value directly, so a caller can set one field with a ready value
   * without any provider.
   */
  public static void injectMPrefs(WeatherLocationDialog instance,
      SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMWeatherManager(WeatherLocationDialog instance,
      WeatherManager mWeatherManager) {
    instance.mWeatherManager = mWeatherManager;
  }

  public static void injectMThemeManager(WeatherLocationDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMGeonamesApi(WeatherLocationDialog instance,
      GeonamesService.GeonamesApi mGeonamesApi) {
    instance.mGeonamesApi = mGeonamesApi;
  }
}
