/*
 * Fills the service fields of a SlideUpFragment from ten javax.inject providers, following
 * Dagger's MembersInjector contract. The constructor and create only store the providers. No
 * provider is asked for a value until injectMembers runs, and it asks again on every call.
 * injectMembers first sets the fields that belong to BaseThemedFragment through that class's
 * static setters, then sets SlideUpFragment's own fields through the public static setters at the
 * bottom, which other code can also call to set a single field. The rx-preferences and
 * theme-manager providers feed both groups, so each of them is read twice per injection.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.badges.NotificationBadgeManager;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no state besides the final provider fields, so one injector can serve any number of
 * SlideUpFragment instances, each injection drawing values from the providers anew.
 */
public final class SlideUpFragment_MembersInjector implements MembersInjector<SlideUpFragment> {
  /**
   * Read twice per injection, once for the BaseThemedFragment setter and once for
   * SlideUpFragment's own mRxPrefs setter.
   */
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  /**
   * Feeds both the BaseThemedFragment theme-manager setter and SlideUpFragment's own mThemeManager
   * setter.
   */
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<IconPackManager> mIconPackManagerProvider;

  private final Provider<IconLoader> mIconLoaderProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  private final Provider<NotificationBadgeManager> mNotificationBadgeManagerProvider;

  /**
   * Stores each provider without calling it, so building the injector creates none of the
   * services. Callers must pass the providers in this exact positional order.
   */
  public SlideUpFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider, Provider<IconPackManager> mIconPackManagerProvider,
      Provider<IconLoader> mIconLoaderProvider, Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider,
      Provider<NotificationBadgeManager> mNotificationBadgeManagerProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
    this.mIconPackManagerProvider = mIconPackManagerProvider;
    this.mIconLoaderProvider = mIconLoaderProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
    this.mNotificationBadgeManagerProvider = mNotificationBadgeManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. It adds no checks, so a null
   * provider only shows up as a NullPointerException when injectMembers calls get() on it.
   */
  public static MembersInjector<SlideUpFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider, Provider<IconPackManager> mIconPackManagerProvider,
      Provider<IconLoader> mIconLoaderProvider, Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider,
      Provider<NotificationBadgeManager> mNotificationBadgeManagerProvider) {
    return new SlideUpFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider,
        mWallpaperThemerProvider, mThemeManagerProvider, mPrefsProvider, mIconPackManagerProvider,
        mIconLoaderProvider, mLaunchableUtilsProvider, mSystemBarsManagerProvider,
        mNotificationBadgeManagerProvider);
  }

  /**
   * Base-class fields are written first, then SlideUpFragment's own. If any get() throws, the
   * setters after it never run and those fields keep their previous values.
   */
  @Override
  public void injectMembers(SlideUpFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    // mRxPrefsProvider.get() is called a second time here. The fragment's own field holds the same
    // object as the base-class field only if that provider returns one instance on every call.
    injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMIconPackManager(instance, mIconPackManagerProvider.get());
    injectMIconLoader(instance, mIconLoaderProvider.get());
    // The same second read as above, this time of the theme-manager provider.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
    injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
    injectMNotificationBadgeManager(instance, mNotificationBadgeManagerProvider.get());
  }

  /**
   * Each public static setter assigns one field with no checks, so passing null simply clears that
   * field.
   */
  public static void injectMPrefs(SlideUpFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMRxPrefs(SlideUpFragment instance, RxSharedPreferences mRxPrefs) {
    instance.mRxPrefs = mRxPrefs;
  }

  public static void injectMIconPackManager(SlideUpFragment instance,
      IconPackManager mIconPackManager) {
    instance.mIconPackManager = mIconPackManager;
  }

  public static void injectMIconLoader(SlideUpFragment instance, IconLoader mIconLoader) {
    instance.mIconLoader = mIconLoader;
  }

  public static void injectMThemeManager(SlideUpFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMLaunchableUtils(SlideUpFragment instance,
      LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }

  public static void injectMSystemBarsManager(SlideUpFragment instance,
      SystemBarsLayoutManager mSystemBarsManager) {
    instance.mSystemBarsManager = mSystemBarsManager;
  }

  public static void injectMNotificationBadgeManager(SlideUpFragment instance,
      NotificationBadgeManager mNotificationBadgeManager) {
    instance.mNotificationBadgeManager = mNotificationBadgeManager;
  }
}
