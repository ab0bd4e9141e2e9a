/*
 * Fills a CategoriesFragment's injected fields from five Dagger providers. injectMembers sets the
 * BaseThemedFragment fields, then the prefs field set through BaseBillingFragment's injector, then
 * CategoriesFragment's own mThemeManager. The ThemeManager provider is asked twice, once for the
 * base field and once for this class's field, and each request is a separate get() call.
 */
package com.renlenix.asap.fragments.settings;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.fragments.BaseBillingFragment_MembersInjector;
import com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Stores the providers without calling them.
   */
  public CategoriesFragment_MembersInjector(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<CategoriesFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new CategoriesFragment_MembersInjector(
        mRxPrefsProvider,
        mQuickThemeManagerProvider,
        mWallpaperThemerProvider,
        mThemeManagerProvider,
        mPrefsProvider);
  }

  @Override
  public void injectMembers(CategoriesFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // The billing base receives the SharedPreferences instance, which no other field here uses.
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    // This get() is separate from the one in the base-class step, so with an unscoped binding the
    // two fields can hold different ThemeManager instances.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package.
   */
  public static void injectMThemeManager(CategoriesFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
