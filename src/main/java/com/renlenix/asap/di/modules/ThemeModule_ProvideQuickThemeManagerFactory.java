/*
 * Supplies QuickThemeManager: appProvider yields the Application,
 * ThemeModule.provideQuickThemeManager builds the object, and a null result is rejected.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.theme.QuickThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeModule_ProvideQuickThemeManagerFactory
    implements Factory<QuickThemeManager> {
  private final ThemeModule module;

  /**
   * Resolved on each request, not at construction, so the Application binding is looked up only
   * when a QuickThemeManager is needed.
   */
  private final Provider<Application> appProvider;

  public ThemeModule_ProvideQuickThemeManagerFactory(
      ThemeModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Each call builds a new QuickThemeManager; nothing is cached in this class.
   */
  @Override
  public QuickThemeManager get() {
    return provideInstance(module, appProvider);
  }

  public static QuickThemeManager provideInstance(
      ThemeModule module, Provider<Application> appProvider) {
    return proxyProvideQuickThemeManager(module, appProvider.get());
  }

  public static ThemeModule_ProvideQuickThemeManagerFactory create(
      ThemeModule module, Provider<Application> appProvider) {
    return new ThemeModule_ProvideQuickThemeManagerFactory(module, appProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module yields null.
   */
  public static QuickThemeManager proxyProvideQuickThemeManager(
      ThemeModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideQuickThemeManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
