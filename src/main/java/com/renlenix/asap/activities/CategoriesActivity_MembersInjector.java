/*
 * Fills the fields CategoriesActivity inherits from BaseOrientationActivity and
 * BaseSettingsActivity by calling those classes' public static setters, then sets mThemeManager
 * once more through its own setter. Only the theme manager is set through a method of this class.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesActivity_MembersInjector
    implements MembersInjector<CategoriesActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  /**
   * The argument order matches BaseSettingsActivity_MembersInjector, so each provider lines up
   * with the base setter it feeds.
   */
  public CategoriesActivity_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<CategoriesActivity> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new CategoriesActivity_MembersInjector(
        mPrefsProvider,
        mRxPrefsProvider,
        mThemeManagerProvider,
        mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(CategoriesActivity instance) {
    // The order follows the class hierarchy: BaseOrientationActivity fields first, then
    // BaseSettingsActivity fields, then this class's own field.
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseSettingsActivity_MembersInjector.injectMThemeManager(
        instance, mThemeManagerProvider.get());
    BaseSettingsActivity_MembersInjector.injectMQuickThemeManager(
        instance, mQuickThemeManagerProvider.get());
    // mThemeManagerProvider.get() is called a second time here. This setter writes mThemeManager
    // as resolved through the CategoriesActivity type, after the BaseSettingsActivity setter wrote
    // it as resolved through that type.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(
      CategoriesActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
