/*
 * Fills a ChooseCalendarsDialog's SharedPreferences and ThemeManager fields from Dagger providers.
 * injectMembers pulls one value from each provider, preferences first, and assigns it directly.
 * The two static methods set a single field with a value the caller already has.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCalendarsDialog_MembersInjector implements MembersInjector<ChooseCalendarsDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public ChooseCalendarsDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<ChooseCalendarsDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new ChooseCalendarsDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(ChooseCalendarsDialog instance) {
    // A fresh get() on each provider per injection means the dialog gets whatever instance that
    // binding's scope returns.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMPrefs(ChooseCalendarsDialog instance, SharedPreferences mPrefs) {
    // Direct assignment relies on the dialog's field being visible within this package.
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(ChooseCalendarsDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
