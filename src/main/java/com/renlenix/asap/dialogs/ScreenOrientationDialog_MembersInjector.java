/*
 * Assigns the two injected fields of ScreenOrientationDialog from providers. injectMembers fetches
 * one SharedPreferences and one ThemeManager and writes them straight into the dialog's
 * package-private fields, which is why those fields cannot be private. The static inject methods
 * set a single field without building an injector.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenOrientationDialog_MembersInjector implements MembersInjector<ScreenOrientationDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public ScreenOrientationDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<ScreenOrientationDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new ScreenOrientationDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(ScreenOrientationDialog instance) {
    // get() is called on every injection, so each dialog receives whatever the providers return at
    // that moment.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMPrefs(ScreenOrientationDialog instance,
      SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(ScreenOrientationDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
