/*
 * Fills the injected fields of a HomeFragment from seven providers. The constructor and the create
 * factory only store the providers, and nothing is fetched until injectMembers runs. Fields
 * declared on BaseThemedFragment are set first, through that class's own injector's static
 * methods, and then the four fields of HomeFragment itself. The static inject methods write the
 * fields directly, so those fields must stay reachable from this package rather than private.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector
    implements MembersInjector<HomeFragment> {
  /**
   * One provider per injected field. mRxPrefsProvider feeds two fields, one in the base class and
   * one in HomeFragment.
   */
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsLayoutManagerProvider;

  public HomeFragment_MembersInjector(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SharedPreferences> mPrefsProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsLayoutManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
    this.mPrefsProvider = mPrefsProvider;
    this.mSystemBarsLayoutManagerProvider = mSystemBarsLayoutManagerProvider;
  }

  /**
   * Does the same as the constructor, offered as a factory so callers need not use new.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SharedPreferences> mPrefsProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsLayoutManagerProvider) {
    return new HomeFragment_MembersInjector(
        mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mLaunchableUtilsProvider, mPrefsProvider, mSystemBarsLayoutManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The base class fields come first, so the theme managers are in place before HomeFragment's
    // own fields are set.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // mRxPrefsProvider.get() is called a second time, for HomeFragment's own mRxPrefs field, which
    // sits beside the base class field of the same name. Whether both fields get the same object
    // depends on how the provider is scoped.
    injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    injectMSystemBarsLayoutManager(instance, mSystemBarsLayoutManagerProvider.get());
  }

  /**
   * Each static injector assigns one field without any check, so a null from a provider is stored
   * as null.
   */
  public static void injectMRxPrefs(HomeFragment instance, RxSharedPreferences mRxPrefs) {
    instance.mRxPrefs = mRxPrefs;
  }

  public static void injectMLaunchableUtils(HomeFragment instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }

  public static void injectMPrefs(HomeFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMSystemBarsLayoutManager(HomeFragment instance, SystemBarsLayoutManager mSystemBarsLayoutManager) {
    instance.mSystemBarsLayoutManager = mSystemBarsLayoutManager;
  }
}
