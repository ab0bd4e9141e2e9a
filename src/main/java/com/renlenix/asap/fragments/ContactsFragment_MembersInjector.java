/*
 * Injects a ContactsFragment with Dagger in two steps: providers are captured at construction and
 * read during injectMembers. Five values land in inherited fields through the static helpers of
 * the BaseThemedFragment and BaseRecyclerViewFragment injectors. The sixth, a SharedPreferences,
 * goes into the fragment's own mPrefs through injectMPrefs here. The providers are queried afresh
 * on every injectMembers call; this class keeps no values of its own.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Keeps the providers without resolving them; the parameter order must match create.
   */
  public ContactsFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
    this.mWallpaperThemerProvider = mWallpaperThemerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  /**
   * Static entry point that passes its six providers, in the same order, to the constructor.
   */
  public static MembersInjector<ContactsFragment> create(
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new ContactsFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mSystemBarsManagerProvider, mPrefsProvider);
  }

  /**
   * Base-class fields are filled before mPrefs, each from a single get() call. An exception from
   * any provider stops injection, leaving every later field unassigned.
   */
  @Override
  public void injectMembers(ContactsFragment instance) {
    com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    com.renlenix.asap.fragments.BaseRecyclerViewFragment_MembersInjector.injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  /**
   * Writes the field directly with no null check, so whatever SharedPreferences is passed,
   * including null, becomes mPrefs.
   */
  public static void injectMPrefs(ContactsFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
