/*
 * Sets the five injected fields of a BaseBillingFragment. The four BaseThemedFragment fields go
 * through that class's static setters, then the fragment's own SharedPreferences field is set.
 * Each injectMembers call asks every provider for a value once, so the instance gets whatever each
 * provider returns at that moment.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBillingFragment_MembersInjector implements MembersInjector<BaseBillingFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Keeps the providers without calling them; values are fetched in injectMembers.
   */
  public BaseBillingFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<SharedPreferences> mPrefsProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  /**
   * Static factory that returns the injector behind the MembersInjector interface.
   */
  public static MembersInjector<BaseBillingFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<SharedPreferences> mPrefsProvider) {
    return new BaseBillingFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(BaseBillingFragment instance) {
    // Base-class fields come first, through BaseThemedFragment's setters, which accept this
    // subtype directly.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // This is the only field injected at this level. A null from the provider is stored as is.
    injectMPrefs(instance, mPrefsProvider.get());
  }

  /**
   * Static, so the value can be written without an injector instance; it is a plain field
   * assignment.
   */
  public static void injectMPrefs(BaseBillingFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
