/*
 * Builds RxSharedPreferences through AppModule.provideRxSharedPrefs, feeding it the
 * SharedPreferences obtained from an injected provider. The provider is stored at construction but
 * queried only when an instance is requested. The preferences dependency is therefore resolved
 * lazily, and resolved again on each get().
 */
package com.renlenix.asap.di.modules;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRxSharedPrefsFactory
    implements Factory<RxSharedPreferences> {
  private final AppModule module;

  /**
   * Source of the SharedPreferences argument; it is not read in the constructor, only inside
   * provideInstance.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvideRxSharedPrefsFactory(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    return provideInstance(module, sharedPreferencesProvider);
  }

  public static RxSharedPreferences provideInstance(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return proxyProvideRxSharedPrefs(module, sharedPreferencesProvider.get());
  }

  public static AppModule_ProvideRxSharedPrefsFactory create(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvideRxSharedPrefsFactory(module, sharedPreferencesProvider);
  }

  public static RxSharedPreferences proxyProvideRxSharedPrefs(
      AppModule instance, SharedPreferences sharedPreferences) {
    // If the module returns null, the call throws NullPointerException with this message instead
    // of handing null onward.
    return Preconditions.checkNotNull(
        instance.provideRxSharedPrefs(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
