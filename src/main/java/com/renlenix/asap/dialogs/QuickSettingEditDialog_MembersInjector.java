/*
 * Fills the preferences and theme manager fields of a QuickSettingEditDialog. The constructor, or
 * create, stores both providers. injectMembers reads each provider at the time of the call,
 * preferences first, and assigns the values through the static setters, which can also be called
 * directly to set one field.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickSettingEditDialog_MembersInjector
    implements MembersInjector<QuickSettingEditDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public QuickSettingEditDialog_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider, Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<QuickSettingEditDialog> create(
      Provider<SharedPreferences> mPrefsProvider, Provider<ThemeManager> mThemeManagerProvider) {
    return new QuickSettingEditDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider);
  }

  /**
   * Both fields are replaced on every call with the values the providers give at that moment.
   */
  @Override
  public void injectMembers(QuickSettingEditDialog instance) {
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMPrefs(QuickSettingEditDialog instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(
      QuickSettingEditDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
