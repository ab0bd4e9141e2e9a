/*
 * Dagger member injector for LaunchableUtils. injectMembers pulls one value from each Provider and
 * writes it straight into the target's package-private fields. The static inject methods set a
 * single field and need no instance of this class. Providers are asked on every injection, so
 * their scoping decides whether instances are shared.
 */
package com.renlenix.asap.util;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns LaunchableUtils' fields directly, so those fields must not be private.
 */
public final class LaunchableUtils_MembersInjector implements MembersInjector<LaunchableUtils> {
  private final Provider<PackageManager> mPackageManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public LaunchableUtils_MembersInjector(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mPackageManagerProvider = mPackageManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<LaunchableUtils> create(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new LaunchableUtils_MembersInjector(mPackageManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(LaunchableUtils instance) {
    // Each field is set on its own, so the order of the two calls does not matter.
    injectMPackageManager(instance, mPackageManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMPackageManager(LaunchableUtils instance, PackageManager mPackageManager) {
    instance.mPackageManager = mPackageManager;
  }

  public static void injectMPrefs(LaunchableUtils instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
