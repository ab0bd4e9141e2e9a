/*
 * Supplies LaunchableUtils from LaunchableModule.provideLaunchableUtils, passing in the
 * Application obtained from the stored provider when an instance is requested.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.util.LaunchableUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LaunchableModule_ProvideLaunchableUtilsFactory
    implements Factory<LaunchableUtils> {
  private final LaunchableModule module;

  /**
   * Kept as a provider so the Application is resolved at get() time, not when the factory is
   * constructed.
   */
  private final Provider<Application> appProvider;

  public LaunchableModule_ProvideLaunchableUtilsFactory(
      LaunchableModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Each call reaches the module, which builds a new LaunchableUtils; this class caches nothing.
   */
  @Override
  public LaunchableUtils get() {
    return provideInstance(module, appProvider);
  }

  public static LaunchableUtils provideInstance(
      LaunchableModule module, Provider<Application> appProvider) {
    return proxyProvideLaunchableUtils(module, appProvider.get());
  }

  public static LaunchableModule_ProvideLaunchableUtilsFactory create(
      LaunchableModule module, Provider<Application> appProvider) {
    return new LaunchableModule_ProvideLaunchableUtilsFactory(module, appProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so no consumer
   * receives a null LaunchableUtils.
   */
  public static LaunchableUtils proxyProvideLaunchableUtils(LaunchableModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideLaunchableUtils(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
