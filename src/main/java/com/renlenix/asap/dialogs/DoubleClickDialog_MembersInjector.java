/*
 * Fills a DoubleClickDialog's ThemeManager and SharedPreferences fields from Dagger providers.
 * injectMembers pulls one value from each provider, theme first, and assigns it straight to the
 * field. The static methods set one field from a value the caller holds.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoubleClickDialog_MembersInjector implements MembersInjector<DoubleClickDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public DoubleClickDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<DoubleClickDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new DoubleClickDialog_MembersInjector(mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(DoubleClickDialog instance) {
    injectMThemeManager(instance, mThemeManagerProvider.get());
    // Each provider is queried on every injection, so the dialog receives the instance that the
    // provider's scope yields.
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMThemeManager(DoubleClickDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMPrefs(DoubleClickDialog instance, SharedPreferences mPrefs) {
    // Plain field assignment, possible because the dialog's field is visible within this package.
    instance.mPrefs = mPrefs;
  }
}
