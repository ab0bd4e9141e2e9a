/*
 * Fills the four injected fields of a BaseThemedFragment from four providers. Its public static
 * setters are also called by the injectors for AppsFragment, BaseBillingFragment and
 * BaseRecyclerViewFragment. Those injectors write the shared base fields through these methods
 * instead of assigning them themselves, so a change to a setter here reaches every one of them.
 */
package com.renlenix.asap.fragments;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseThemedFragment_MembersInjector implements MembersInjector<BaseThemedFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  /**
   * Stores the providers without calling them; values are fetched in injectMembers.
   */
  public BaseThemedFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  /**
   * Static factory that returns the injector behind the MembersInjector interface.
   */
  public static MembersInjector<BaseThemedFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider) {
    return new BaseThemedFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(BaseThemedFragment instance) {
    // Fields are set in declaration order, with one get() per provider, and no setter reads
    // another field.
    injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Public, static and typed on BaseThemedFragment, so any subtype instance can be passed. It is a
   * plain field write with no null check.
   */
  public static void injectMRxPrefs(BaseThemedFragment instance, RxSharedPreferences mRxPrefs) {
    instance.mRxPrefs = mRxPrefs;
  }

  public static void injectMQuickThemeManager(BaseThemedFragment instance, QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }

  public static void injectMWallpaperThemer(BaseThemedFragment instance, WallpaperThemer mWallpaperThemer) {
    instance.mWallpaperThemer = mWallpaperThemer;
  }

  public static void injectMThemeManager(BaseThemedFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
