/*
 * Sets the five injected fields of a BaseRecyclerViewFragment. The four BaseThemedFragment fields
 * go through that class's static setters, then the fragment's own SystemBarsLayoutManager field is
 * set. Every provider is asked for a value once per injectMembers call, so injecting the same
 * instance again replaces all five values.
 */
package com.renlenix.asap.fragments;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRecyclerViewFragment_MembersInjector implements MembersInjector<BaseRecyclerViewFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  /**
   * This is the only provider not also held by BaseThemedFragment's injector.
   */
  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  /**
   * Stores the providers without calling them; values are fetched in injectMembers.
   */
  public BaseRecyclerViewFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
  }

  /**
   * Static factory that returns the injector behind the MembersInjector interface.
   */
  public static MembersInjector<BaseRecyclerViewFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    return new BaseRecyclerViewFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mSystemBarsManagerProvider);
  }

  @Override
  public void injectMembers(BaseRecyclerViewFragment instance) {
    // Base-class fields come first, through BaseThemedFragment's setters, which accept this
    // subtype directly.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // Set after the base-class fields; it is the only field injected at this level.
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
  }

  /**
   * Static, so the value can be written without an injector instance; there is no null check.
   */
  public static void injectMSystemBarsManager(BaseRecyclerViewFragment instance, SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }
}
