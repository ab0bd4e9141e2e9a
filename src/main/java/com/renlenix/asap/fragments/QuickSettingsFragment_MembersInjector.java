/*
 * Fills a QuickSettingsFragment's injected fields from six providers. The four fields declared on
 * BaseThemedFragment are set through that class's injector methods, then this class's own two
 * fields are set. Each provider's get is called once per injection, so whether the fragment
 * receives shared instances depends on how those providers are scoped.
 */
package com.renlenix.asap.fragments;

import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickSettingsFragment_MembersInjector implements MembersInjector<QuickSettingsFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickSettingsManager> mQuickSettingsManagerProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  public QuickSettingsFragment_MembersInjector(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickSettingsManager> mQuickSettingsManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickSettingsManagerProvider = mQuickSettingsManagerProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<QuickSettingsFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickSettingsManager> mQuickSettingsManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    return new QuickSettingsFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mQuickSettingsManagerProvider, mSystemBarsManagerProvider);
  }

  /**
   * The inherited fields are set before the fragment's own two, and each value comes from a fresh
   * get call on its provider.
   */
  @Override
  public void injectMembers(QuickSettingsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickSettingsManager(instance, mQuickSettingsManagerProvider.get());
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
  }

  /**
   * The static setter assigns the field directly, so it can be used without an injector instance.
   */
  public static void injectMQuickSettingsManager(QuickSettingsFragment instance,
      QuickSettingsManager mQuickSettingsManager) {
    instance.mQuickSettingsManager = mQuickSettingsManager;
  }

  public static void injectMSystemBarsManager(QuickSettingsFragment instance,
      SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }
}
