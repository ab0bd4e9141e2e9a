/*
 * Assigns the ThemeManager and SharedPreferences fields of ShowNotificationDotsDialog from
 * providers. injectMembers fetches both values and writes them straight into the dialog's
 * package-private fields. The static inject methods set one field at a time without needing an
 * injector instance.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowNotificationDotsDialog_MembersInjector implements MembersInjector<ShowNotificationDotsDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public ShowNotificationDotsDialog_MembersInjector(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<ShowNotificationDotsDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new ShowNotificationDotsDialog_MembersInjector(mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(ShowNotificationDotsDialog instance) {
    // The order of these two assignments does not matter, because neither field is read until
    // onCreateDialog runs.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMThemeManager(ShowNotificationDotsDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMPrefs(ShowNotificationDotsDialog instance,
      SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
