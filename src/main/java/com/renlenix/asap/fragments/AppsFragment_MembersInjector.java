/*
 * Fills every injected field of an AppsFragment from nine providers. The four fields declared on
 * BaseThemedFragment are set first through that class's static setters. The six AppsFragment
 * fields follow through this class's own setters, so one injectMembers call covers both levels of
 * the hierarchy. The ThemeManager provider is read twice, once for each of the two setters that
 * take it.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Passing an AppsFragment to BaseThemedFragment's setters compiles only because AppsFragment is a
 * BaseThemedFragment subtype.
 */
public final class AppsFragment_MembersInjector implements MembersInjector<AppsFragment> {
  /**
   * There is one provider per injected value, and each is asked for a value on every injectMembers
   * call.
   */
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<IconPackManager> mIconPackManagerProvider;

  private final Provider<IconLoader> mIconLoaderProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  /**
   * Stores the nine providers in argument order. No provider is called here; values are fetched
   * only in injectMembers.
   */
  public AppsFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<IconPackManager> mIconPackManagerProvider, Provider<IconLoader> mIconLoaderProvider, Provider<SharedPreferences> mPrefsProvider, Provider<LaunchableUtils> mLaunchableUtilsProvider, Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mIconPackManagerProvider = mIconPackManagerProvider;
    this.mIconLoaderProvider = mIconLoaderProvider;
    this.mPrefsProvider = mPrefsProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
  }

  /**
   * Works the same as the constructor, but callers get the MembersInjector interface instead of
   * the concrete class.
   */
  public static MembersInjector<AppsFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<IconPackManager> mIconPackManagerProvider, Provider<IconLoader> mIconLoaderProvider, Provider<SharedPreferences> mPrefsProvider, Provider<LaunchableUtils> mLaunchableUtilsProvider, Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
    return new AppsFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mIconPackManagerProvider, mIconLoaderProvider, mPrefsProvider, mLaunchableUtilsProvider, mSystemBarsManagerProvider);
  }

  @Override
  public void injectMembers(AppsFragment instance) {
    // Superclass fields go first and reuse BaseThemedFragment's setters instead of repeating their
    // assignments here.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // From here on the fields are set through AppsFragment-typed setters.
    injectMIconPackManager(instance, mIconPackManagerProvider.get());
    injectMIconLoader(instance, mIconLoaderProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    // Calls the ThemeManager provider a second time and writes mThemeManager through the
    // AppsFragment type, after the base-class write above. The two values are the same object only
    // if the provider hands out a shared instance.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
  }

  /**
   * Each static setter is a plain field write with no null check, so a null from the provider is
   * stored as is.
   */
  public static void injectMIconPackManager(AppsFragment instance, IconPackManager mIconPackManager) {
    instance.mIconPackManager = mIconPackManager;
  }

  public static void injectMIconLoader(AppsFragment instance, IconLoader mIconLoader) {
    instance.mIconLoader = mIconLoader;
  }

  public static void injectMPrefs(AppsFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(AppsFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMLaunchableUtils(AppsFragment instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }

  public static void injectMSystemBarsManager(AppsFragment instance, SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }
}
