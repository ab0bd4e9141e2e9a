/*
 * Supplies IconPackManager: the Application comes from appProvider and goes to
 * IconPackModule.provideIconPackManager, and the result is null-checked before it is returned.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.iconpacks.IconPackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IconPackModule_ProvideIconPackManagerFactory
    implements Factory<IconPackManager> {
  private final IconPackModule module;

  /**
   * Not read by the constructor; get() is called on it only when an IconPackManager is requested.
   */
  private final Provider<Application> appProvider;

  public IconPackModule_ProvideIconPackManagerFactory(
      IconPackModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * No instance is kept here; each call re-runs the module method, which constructs a fresh
   * IconPackManager.
   */
  @Override
  public IconPackManager get() {
    return provideInstance(module, appProvider);
  }

  public static IconPackManager provideInstance(
      IconPackModule module, Provider<Application> appProvider) {
    return proxyProvideIconPackManager(module, appProvider.get());
  }

  public static IconPackModule_ProvideIconPackManagerFactory create(
      IconPackModule module, Provider<Application> appProvider) {
    return new IconPackModule_ProvideIconPackManagerFactory(module, appProvider);
  }

  /**
   * Takes the Application directly rather than a provider. Throws NullPointerException with the
   * message below if the module yields null.
   */
  public static IconPackManager proxyProvideIconPackManager(IconPackModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideIconPackManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
