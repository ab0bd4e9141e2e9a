/*
 * Sets the two injected fields of a LaunchActivity, its PackageManager and ThemeManager, from
 * Dagger providers that the constructor and create only store.
 */
package com.renlenix.asap.activities;

import android.content.pm.PackageManager;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<PackageManager> mPackageManagerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public LaunchActivity_MembersInjector(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPackageManagerProvider = mPackageManagerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<PackageManager> mPackageManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new LaunchActivity_MembersInjector(mPackageManagerProvider, mThemeManagerProvider);
  }

  /**
   * Fetches from each provider on every call. LaunchActivity requests injection before
   * super.onCreate, so both fields are set before its launcher lookup or dialog runs.
   */
  @Override
  public void injectMembers(LaunchActivity instance) {
    injectMPackageManager(instance, mPackageManagerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * These are direct field writes, so the fields must stay non-private and in this package.
   */
  public static void injectMPackageManager(
      LaunchActivity instance, PackageManager mPackageManager) {
    instance.mPackageManager = mPackageManager;
  }

  public static void injectMThemeManager(LaunchActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
