/*
 * Supplies IconLoader by fetching the Application from appProvider, passing it to
 * LaunchableModule.provideIconLoader, and rejecting a null result.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.IconLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LaunchableModule_ProvideIconLoaderFactory implements Factory<IconLoader> {
  private final LaunchableModule module;

  /**
   * Resolved at request time, not when this factory is constructed.
   */
  private final Provider<Application> appProvider;

  public LaunchableModule_ProvideIconLoaderFactory(
      LaunchableModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Each call constructs a new IconLoader through the module method, since neither this class nor
   * the module method keeps one.
   */
  @Override
  public IconLoader get() {
    return provideInstance(module, appProvider);
  }

  public static IconLoader provideInstance(
      LaunchableModule module, Provider<Application> appProvider) {
    return proxyProvideIconLoader(module, appProvider.get());
  }

  public static LaunchableModule_ProvideIconLoaderFactory create(
      LaunchableModule module, Provider<Application> appProvider) {
    return new LaunchableModule_ProvideIconLoaderFactory(module, appProvider);
  }

  /**
   * Direct path for callers that already hold an Application. A null return throws
   * NullPointerException with the message shown.
   */
  public static IconLoader proxyProvideIconLoader(LaunchableModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideIconLoader(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
