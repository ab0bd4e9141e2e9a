/*
 * Fills the three injected fields of a WeatherManager from providers. injectMembers takes one
 * value from each provider per call, in the order preferences, weather API, Geonames API, and
 * assigns it directly to the field. The static inject methods set one field each, for callers that
 * hold the values rather than providers.
 */
package com.renlenix.asap.api.weather;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherManager_MembersInjector 
    implements MembersInjector<WeatherManager> {
  /**
   * get() is called on each provider for every injection, so whether instances are shared depends
   * on the providers.
   */
  private final Provider<SharedPreferences> mPrefsProvider;
  private final Provider<WeatherService.WeatherApi> mWeatherApiProvider;
  private final Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider;

  public WeatherManager_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<WeatherService.WeatherApi> mWeatherApiProvider,
      Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mWeatherApiProvider = mWeatherApiProvider;
    this.mGeonamesApiProvider = mGeonamesApiProvider;
  }

  public static MembersInjector<WeatherManager> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<WeatherService.WeatherApi> mWeatherApiProvider,
      Provider<GeonamesService.GeonamesApi> mGeonamesApiProvider) {    
      return new WeatherManager_MembersInjector(
          mPrefsProvider, mWeatherApiProvider, mGeonamesApiProvider);
  }

  @Override
  public void injectMembers(WeatherManager instance) {
    // Each field is set exactly once per call; any earlier value on the instance is overwritten.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMWeatherApi(instance, mWeatherApiProvider.get());
    injectMGeonamesApi(instance, mGeonamesApiProvider.get());
  }

  public static void injectMPrefs(
      WeatherManager instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMWeatherApi(
      WeatherManager instance, WeatherService.WeatherApi mWeatherApi) {
    instance.mWeatherApi = mWeatherApi;
  }

  public static void injectMGeonamesApi(
      WeatherManager instance, GeonamesService.GeonamesApi mGeonamesApi) {
    instance.mGeonamesApi = mGeonamesApi;
  }
}
