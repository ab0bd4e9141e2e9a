/*
 * Supplies QuickSettingsManager by pulling the Application from appProvider on each request and
 * handing it to QuickSettingsModule.provideQuickSettingsManager, then null-checking the result.
 * The instance method get() and the static provideInstance share one path into
 * proxyProvideQuickSettingsManager.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.qs.QuickSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickSettingsModule_ProvideQuickSettingsManagerFactory
    implements Factory<QuickSettingsManager> {
  private final QuickSettingsModule module;

  /**
   * Not read in the constructor; only provideInstance calls get() on it, once per request.
   */
  private final Provider<Application> appProvider;

  public QuickSettingsModule_ProvideQuickSettingsManagerFactory(
      QuickSettingsModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public QuickSettingsManager get() {
    // Holds no instance, so each call produces a separately constructed QuickSettingsManager.
    return provideInstance(module, appProvider);
  }

  public static QuickSettingsManager provideInstance(
      QuickSettingsModule module, Provider<Application> appProvider) {
    return proxyProvideQuickSettingsManager(module, appProvider.get());
  }

  public static QuickSettingsModule_ProvideQuickSettingsManagerFactory create(
      QuickSettingsModule module, Provider<Application> appProvider) {
    return new QuickSettingsModule_ProvideQuickSettingsManagerFactory(module, appProvider);
  }

  /**
   * A null module result throws NullPointerException with the message below instead of reaching
   * the consumer.
   */
  public static QuickSettingsManager proxyProvideQuickSettingsManager(
      QuickSettingsModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideQuickSettingsManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
