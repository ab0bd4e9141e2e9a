/*
 * Dagger factory for SharedPreferences: get() passes its module to provideInstance, which calls
 * proxyProvideSharedPrefs and so AppModule.provideSharedPrefs.
 */
package com.renlenix.asap.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SharedPreferences from AppModule. Nothing is cached here, and each get() asks the
 * module again.
 */
public final class AppModule_ProvideSharedPrefsFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideSharedPrefsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module);
  }

  public static SharedPreferences provideInstance(AppModule module) {
    return proxyProvideSharedPrefs(module);
  }

  /**
   * Static entry the component uses to build the factory; it only stores the module.
   */
  public static AppModule_ProvideSharedPrefsFactory create(AppModule module) {
    return new AppModule_ProvideSharedPrefsFactory(module);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static SharedPreferences proxyProvideSharedPrefs(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSharedPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
