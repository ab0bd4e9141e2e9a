/*
 * Dagger members injector that sets IconPackManager's four @Inject fields from providers. create
 * builds it from the four providers, and injectMembers calls get on each provider and assigns the
 * result through the static inject methods, in the order package manager, factory,
 * RxSharedPreferences, SharedPreferences. The fields are package-private, which lets this class in
 * the same package assign them directly.
 */
package com.renlenix.asap.util.iconpacks;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IconPackManager_MembersInjector implements MembersInjector<IconPackManager> {
  private final Provider<PackageManager> mPackageManagerProvider;

  private final Provider<IconPackFactory> mIconPackFactoryProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public IconPackManager_MembersInjector(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<IconPackFactory> mIconPackFactoryProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mPackageManagerProvider = mPackageManagerProvider;
    this.mIconPackFactoryProvider = mIconPackFactoryProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<IconPackManager> create(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<IconPackFactory> mIconPackFactoryProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new IconPackManager_MembersInjector(
        mPackageManagerProvider, mIconPackFactoryProvider, mRxPrefsProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(IconPackManager instance) {
    // Each injection makes a new get call, so what each instance receives depends on the
    // provider's scope.
    injectMPackageManager(instance, mPackageManagerProvider.get());
    injectMIconPackFactory(instance, mIconPackFactoryProvider.get());
    injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  /**
   * The static setters let each field be injected on its own.
   */
  public static void injectMPackageManager(
      IconPackManager instance, PackageManager mPackageManager) {
    instance.mPackageManager = mPackageManager;
  }

  public static void injectMIconPackFactory(
      IconPackManager instance, IconPackFactory mIconPackFactory) {
    instance.mIconPackFactory = mIconPackFactory;
  }

  public static void injectMRxPrefs(
      IconPackManager instance, RxSharedPreferences mRxPrefs) {
    instance.mRxPrefs = mRxPrefs;
  }

  public static void injectMPrefs(
      IconPackManager instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
