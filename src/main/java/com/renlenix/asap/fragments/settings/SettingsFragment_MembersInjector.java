/*
 * Fills a SettingsFragment's injected fields from five Dagger providers. injectMembers first runs
 * the BaseThemedFragment and BaseBillingFragment helpers, then sets SettingsFragment's own mPrefs,
 * mThemeManager, mQuickThemeManager and mWallpaperThemer. Four of the five providers are therefore
 * asked twice per injection, once for a base-class field and once for the matching field here.
 * Only the RxSharedPreferences provider is asked once.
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

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Only stores the providers; no instance is fetched here.
   */
  public SettingsFragment_MembersInjector(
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
  public static MembersInjector<SettingsFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new SettingsFragment_MembersInjector(
        mRxPrefsProvider,
        mQuickThemeManagerProvider,
        mWallpaperThemerProvider,
        mThemeManagerProvider,
        mPrefsProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    // Each of these four calls makes its own get(), separate from the base-class step above. With
    // an unscoped binding, a base field and its SettingsFragment counterpart can therefore hold
    // different instances.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
  }

  /**
   * These static setters write each package-visible field of a given SettingsFragment directly,
   * without going through the providers.
   */
  public static void injectMPrefs(SettingsFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(SettingsFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMQuickThemeManager(
      SettingsFragment instance, QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }

  public static void injectMWallpaperThemer(
      SettingsFragment instance, WallpaperThemer mWallpaperThemer) {
    instance.mWallpaperThemer = mWallpaperThemer;
  }
}
