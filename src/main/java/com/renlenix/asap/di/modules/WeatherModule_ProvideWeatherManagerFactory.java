/*
 * Supplies a WeatherManager to Dagger by passing the Application from appProvider to
 * WeatherModule.provideWeatherManager. get() forwards to provideInstance, which resolves the
 * Application and calls proxyProvideWeatherManager. The factory holds only the module and the
 * provider, never a built manager.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.weather.WeatherManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WeatherModule_ProvideWeatherManagerFactory implements Factory<WeatherManager> {
  private final WeatherModule module;

  private final Provider<Application> appProvider;

  public WeatherModule_ProvideWeatherManagerFactory(WeatherModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public WeatherManager get() {
    return provideInstance(module, appProvider);
  }

  public static WeatherManager provideInstance(WeatherModule module,
      Provider<Application> appProvider) {
    // The provider is queried at each call, so the Application is never captured early.
    return proxyProvideWeatherManager(module, appProvider.get());
  }

  public static WeatherModule_ProvideWeatherManagerFactory create(WeatherModule module,
      Provider<Application> appProvider) {
    return new WeatherModule_ProvideWeatherManagerFactory(module, appProvider);
  }

  public static WeatherManager proxyProvideWeatherManager(WeatherModule instance, Application app) {
    // A null manager from the module fails here with a NullPointerException instead of reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideWeatherManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
