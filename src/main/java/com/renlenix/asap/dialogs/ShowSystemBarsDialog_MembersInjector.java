/*
 * Assigns the ThemeManager and SharedPreferences fields of ShowSystemBarsDialog from providers.
 * injectMembers fetches both values and writes them into the dialog's package-private fields. The
 * static methods let a caller set either field alone.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowSystemBarsDialog_MembersInjector implements MembersInjector<ShowSystemBarsDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public ShowSystemBarsDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<ShowSystemBarsDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new ShowSystemBarsDialog_MembersInjector(mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(ShowSystemBarsDialog instance) {
    // Both values are fetched anew from the providers on each injection.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMThemeManager(ShowSystemBarsDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMPrefs(ShowSystemBarsDialog instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
