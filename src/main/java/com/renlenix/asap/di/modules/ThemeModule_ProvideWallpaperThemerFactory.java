/*
 * Supplies WallpaperThemer by reading the Application from appProvider and passing it to
 * ThemeModule.provideWallpaperThemer, whose result is null-checked.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.theme.WallpaperThemer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeModule_ProvideWallpaperThemerFactory
    implements Factory<WallpaperThemer> {
  private final ThemeModule module;

  /**
   * Read only inside provideInstance, so the Application is resolved per request.
   */
  private final Provider<Application> appProvider;

  public ThemeModule_ProvideWallpaperThemerFactory(
      ThemeModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Holds no instance: two calls mean two module calls and two WallpaperThemer objects.
   */
  @Override
  public WallpaperThemer get() {
    return provideInstance(module, appProvider);
  }

  public static WallpaperThemer provideInstance(
      ThemeModule module, Provider<Application> appProvider) {
    return proxyProvideWallpaperThemer(module, appProvider.get());
  }

  public static ThemeModule_ProvideWallpaperThemerFactory create(
      ThemeModule module, Provider<Application> appProvider) {
    return new ThemeModule_ProvideWallpaperThemerFactory(module, appProvider);
  }

  /**
   * Static route for callers that already have the Application. Throws NullPointerException if the
   * module returns null.
   */
  public static WallpaperThemer proxyProvideWallpaperThemer(
      ThemeModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideWallpaperThemer(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
