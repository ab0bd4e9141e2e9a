/*
 * Supplies the Geonames API object to Dagger by calling WeatherModule.provideGeonamesApi with the
 * Application from appProvider. get() and the static provideInstance follow the same path: resolve
 * the Application at call time, then delegate to proxyProvideGeonamesApi. The factory keeps no
 * result, so any caching comes from outside it.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.weather.GeonamesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WeatherModule_ProvideGeonamesApiFactory implements Factory<GeonamesService.GeonamesApi> {
  private final WeatherModule module;

  private final Provider<Application> appProvider;

  public WeatherModule_ProvideGeonamesApiFactory(WeatherModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public GeonamesService.GeonamesApi get() {
    return provideInstance(module, appProvider);
  }

  public static GeonamesService.GeonamesApi provideInstance(WeatherModule module,
      Provider<Application> appProvider) {
    // The Application is read from its provider on every call, not at construction.
    return proxyProvideGeonamesApi(module, appProvider.get());
  }

  public static WeatherModule_ProvideGeonamesApiFactory create(WeatherModule module,
      Provider<Application> appProvider) {
    return new WeatherModule_ProvideGeonamesApiFactory(module, appProvider);
  }

  public static GeonamesService.GeonamesApi proxyProvideGeonamesApi(WeatherModule instance,
      Application app) {
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of being passed on.
    return Preconditions.checkNotNull(instance.provideGeonamesApi(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
