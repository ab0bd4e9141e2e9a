/*
 * Fills the two injected fields of a QuickThemeManager, its preferences and its wallpaper themer,
 * from providers kept since construction. injectMembers takes one value from each provider per
 * call and passes it to the static setters, which assign the fields directly.
 */
package com.renlenix.asap.api.theme;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickThemeManager_MembersInjector implements MembersInjector<QuickThemeManager> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  public QuickThemeManager_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
  }

  public static MembersInjector<QuickThemeManager> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider) {
    return new QuickThemeManager_MembersInjector(mPrefsProvider, mWallpaperThemerProvider);
  }

  @Override
  public void injectMembers(QuickThemeManager instance) {
    // Each provider is queried on every injection rather than once in the constructor, so the
    // injector itself never holds resolved values.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
  }

  public static void injectMPrefs(QuickThemeManager instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMWallpaperThemer(QuickThemeManager instance,
      WallpaperThemer mWallpaperThemer) {
    instance.mWallpaperThemer = mWallpaperThemer;
  }
}
