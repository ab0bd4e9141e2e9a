/*
 * Supplies SystemBarsLayoutManager by calling AppModule.provideSystemBarsLayoutManager, which
 * takes no arguments, and null-checking the result.
 */
package com.renlenix.asap.di.modules;

import com.renlenix.asap.util.SystemBarsLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSystemBarsLayoutManagerFactory
    implements Factory<SystemBarsLayoutManager> {
  private final AppModule module;

  public AppModule_ProvideSystemBarsLayoutManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * This class keeps no instance, so two get() calls make two module calls.
   */
  @Override
  public SystemBarsLayoutManager get() {
    return provideInstance(module);
  }

  public static SystemBarsLayoutManager provideInstance(AppModule module) {
    return proxyProvideSystemBarsLayoutManager(module);
  }

  public static AppModule_ProvideSystemBarsLayoutManagerFactory create(AppModule module) {
    return new AppModule_ProvideSystemBarsLayoutManagerFactory(module);
  }

  /**
   * A null result throws NullPointerException carrying the message below.
   */
  public static SystemBarsLayoutManager proxyProvideSystemBarsLayoutManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSystemBarsLayoutManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
