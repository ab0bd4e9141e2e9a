/*
 * Fills a ThemeManager's preferences and QuickThemeManager fields, which its theme getters read on
 * every call. ThemeManager's constructor requests injection, so both fields are set before any
 * getter runs.
 */
package com.renlenix.asap.api.theme;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeManager_MembersInjector implements MembersInjector<ThemeManager> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  public ThemeManager_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<ThemeManager> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new ThemeManager_MembersInjector(mPrefsProvider, mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(ThemeManager instance) {
    injectMPrefs(instance, mPrefsProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
  }

  /**
   * The static setters assign the fields directly. This works only because the fields are
   * package-visible and this class is in their package, and the setters can also be called alone
   * with values from elsewhere.
   */
  public static void injectMPrefs(ThemeManager instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMQuickThemeManager(ThemeManager instance,
      QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }
}
