/*
 * Supplies Android's PackageManager from AppModule.providePackageManager and rejects a null
 * result. get() and the static provideInstance path both end in the same null-checked call.
 */
package com.renlenix.asap.di.modules;

import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final AppModule module;

  public AppModule_ProvidePackageManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here: each get() invokes the module method again.
   */
  @Override
  public PackageManager get() {
    return provideInstance(module);
  }

  public static PackageManager provideInstance(AppModule module) {
    return proxyProvidePackageManager(module);
  }

  public static AppModule_ProvidePackageManagerFactory create(AppModule module) {
    return new AppModule_ProvidePackageManagerFactory(module);
  }

  /**
   * A null return raises NullPointerException rather than reaching the consumer.
   */
  public static PackageManager proxyProvidePackageManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePackageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
