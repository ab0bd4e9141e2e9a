/*
 * Fills BaseSettingsActivity's four @Inject fields. It first sets the two preference fields
 * inherited from BaseOrientationActivity through that class's static setters, then the theme and
 * quick theme managers. Its own two setters are public so that CategoriesActivity_MembersInjector
 * can reuse them for the fields CategoriesActivity inherits.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSettingsActivity_MembersInjector implements MembersInjector<BaseSettingsActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  /**
   * The argument order is prefs, rx prefs, theme manager, then quick theme manager; create passes
   * them through in the same order.
   */
  public BaseSettingsActivity_MembersInjector(Provider<SharedPreferences> mPrefsProvider, Provider<RxSharedPreferences> mRxPrefsProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<BaseSettingsActivity> create(Provider<SharedPreferences> mPrefsProvider, Provider<RxSharedPreferences> mRxPrefsProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new BaseSettingsActivity_MembersInjector(mPrefsProvider, mRxPrefsProvider, mThemeManagerProvider, mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(BaseSettingsActivity instance) {
    // Base-class fields are set before this class's own fields, with one provider call for each
    // field.
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
  }

  /**
   * These are direct field writes, so both manager fields must stay visible within this package.
   */
  public static void injectMThemeManager(BaseSettingsActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMQuickThemeManager(BaseSettingsActivity instance, QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }
}
