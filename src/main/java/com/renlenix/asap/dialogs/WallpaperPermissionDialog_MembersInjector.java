/*
 * Assigns WallpaperPermissionDialog's ThemeManager field from a provider whenever injectMembers
 * runs; it is the field onCreateDialog reads to pick the dialog theme.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperPermissionDialog_MembersInjector implements
    MembersInjector<WallpaperPermissionDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public WallpaperPermissionDialog_MembersInjector(
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<WallpaperPermissionDialog> create(
      Provider<ThemeManager> mThemeManagerProvider) {
    return new WallpaperPermissionDialog_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(WallpaperPermissionDialog instance) {
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance, for example with a ready
   * ThemeManager.
   */
  public static void injectMThemeManager(WallpaperPermissionDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
