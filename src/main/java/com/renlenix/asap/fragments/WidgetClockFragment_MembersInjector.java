/*
 * Fills a WidgetClockFragment's inherited fields from five providers. The constructor or the
 * static create factory stores one Provider per dependency; injectMembers then calls get() on each
 * in turn and hands the value to the static setters of the BaseThemedFragment and
 * BaseBillingFragment injectors. Four values go to the themed base fields and the
 * SharedPreferences to the billing base field.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetClockFragment_MembersInjector implements MembersInjector<WidgetClockFragment> {
  /**
   * Each provider is read on every injectMembers call, so whether instances are shared depends on
   * how the provider is scoped.
   */
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  public WidgetClockFragment_MembersInjector(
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
   * Same as calling the constructor; the arguments must be in this order since all five are stored
   * by position.
   */
  public static MembersInjector<WidgetClockFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider, Provider<QuickThemeManager> mQuickThemeManagerProvider, Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider, Provider<SharedPreferences> mPrefsProvider) {  
      return new WidgetClockFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider, mWallpaperThemerProvider, mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(WidgetClockFragment instance) {
    // The RxSharedPreferences, QuickThemeManager, WallpaperThemer and ThemeManager fields are set
    // through the themed base's injector.
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // The plain SharedPreferences field is set last, through the billing base's injector.
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());  
  }

}
