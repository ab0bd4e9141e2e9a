/*
 * Sets the one preferences field of a WallpaperThemer from its provider.
 */
package com.renlenix.asap.api.theme;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperThemer_MembersInjector implements MembersInjector<WallpaperThemer> {
  private final Provider<SharedPreferences> mPrefsProvider;

  public WallpaperThemer_MembersInjector(Provider<SharedPreferences> mPrefsProvider) {
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<WallpaperThemer> create(
      Provider<SharedPreferences> mPrefsProvider) {
    return new WallpaperThemer_MembersInjector(mPrefsProvider);
  }

  @Override
  public void injectMembers(WallpaperThemer instance) {
    // WallpaperThemer's constructor injects before calling updatePalette, whose result handler
    // writes to these preferences, so this field must be set first.
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMPrefs(WallpaperThemer instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
