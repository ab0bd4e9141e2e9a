/*
 * Fills a SettingsActivity's injected fields, all four of which are declared in its base classes.
 * Preferences go through BaseOrientationActivity_MembersInjector and theme managers through
 * BaseSettingsActivity_MembersInjector. create and the constructor only store the providers, and
 * each injectMembers call fetches one value from each.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  public SettingsActivity_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new SettingsActivity_MembersInjector(
        mPrefsProvider, mRxPrefsProvider, mThemeManagerProvider, mQuickThemeManagerProvider);
  }

  /**
   * Preference fields are set first, then the theme managers. SettingsActivity declares no
   * injected fields of its own, so this class has no setters for it. The ThemeManager set here is
   * the one SettingsActivity.onCreate passes to setTheme.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseSettingsActivity_MembersInjector.injectMThemeManager(
        instance, mThemeManagerProvider.get());
    BaseSettingsActivity_MembersInjector.injectMQuickThemeManager(
        instance, mQuickThemeManagerProvider.get());
  }
}
