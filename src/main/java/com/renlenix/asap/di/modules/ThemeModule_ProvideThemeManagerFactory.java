/*
 * Supplies ThemeManager through ThemeModule.provideThemeManager, which takes no arguments, so this
 * factory holds only the module and no providers.
 */
package com.renlenix.asap.di.modules;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeModule_ProvideThemeManagerFactory implements Factory<ThemeManager> {
  private final ThemeModule module;

  public ThemeModule_ProvideThemeManagerFactory(ThemeModule module) {
    this.module = module;
  }

  /**
   * Calls the module anew each time, so each call yields a separately constructed ThemeManager.
   */
  @Override
  public ThemeManager get() {
    return provideInstance(module);
  }

  public static ThemeManager provideInstance(ThemeModule module) {
    return proxyProvideThemeManager(module);
  }

  public static ThemeModule_ProvideThemeManagerFactory create(ThemeModule module) {
    return new ThemeModule_ProvideThemeManagerFactory(module);
  }

  /**
   * A null return throws NullPointerException with the message below instead of reaching the
   * consumer.
   */
  public static ThemeManager proxyProvideThemeManager(ThemeModule instance) {
    return Preconditions.checkNotNull(
        instance.provideThemeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
