/*
 * Supplies IconPackFactory by resolving the Application from its provider and passing it to
 * IconPackModule.provideIconPackFactory, with a null check on the result.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.iconpacks.IconPackFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IconPackModule_ProvideIconPackFactoryFactory
    implements Factory<IconPackFactory> {
  private final IconPackModule module;

  /**
   * Queried on each request rather than at construction, so the Application is looked up only when
   * an IconPackFactory is needed.
   */
  private final Provider<Application> appProvider;

  public IconPackModule_ProvideIconPackFactoryFactory(
      IconPackModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IconPackFactory get() {
    return provideInstance(module, appProvider);
  }

  public static IconPackFactory provideInstance(
      IconPackModule module, Provider<Application> appProvider) {
    return proxyProvideIconPackFactory(module, appProvider.get());
  }

  public static IconPackModule_ProvideIconPackFactoryFactory create(
      IconPackModule module, Provider<Application> appProvider) {
    return new IconPackModule_ProvideIconPackFactoryFactory(module, appProvider);
  }

  /**
   * Static entry point that skips the provider, so callers already holding an Application can
   * build the object directly. A null result throws NullPointerException.
   */
  public static IconPackFactory proxyProvideIconPackFactory(IconPackModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideIconPackFactory(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
