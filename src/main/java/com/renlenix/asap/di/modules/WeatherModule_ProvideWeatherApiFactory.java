/*
 * Supplies the weather API object to Dagger through WeatherModule.provideWeatherApi. Both get()
 * and provideInstance ask appProvider for the Application at call time and hand it to
 * proxyProvideWeatherApi. create is the static way to build the factory, and no result is stored
 * here.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.weather.WeatherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherApiFactory implements Factory<WeatherService.WeatherApi> {
  private final WeatherModule module;

  private final Provider<Application> appProvider;

  public WeatherModule_ProvideWeatherApiFactory(WeatherModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public WeatherService.WeatherApi get() {
    return provideInstance(module, appProvider);
  }

  public static WeatherService.WeatherApi provideInstance(WeatherModule module,
      Provider<Application> appProvider) {
    // Each call pulls a fresh value from appProvider before building the API.
    return proxyProvideWeatherApi(module, appProvider.get());
  }

  public static WeatherModule_ProvideWeatherApiFactory create(WeatherModule module,
      Provider<Application> appProvider) {
    return new WeatherModule_ProvideWeatherApiFactory(module, appProvider);
  }

  public static WeatherService.WeatherApi proxyProvideWeatherApi(WeatherModule instance,
      Application app) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideWeatherApi(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
