package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodoFragment_MembersInjector implements MembersInjector<TodoFragment> {
  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  private final Provider<WallpaperThemer> mWallpaperThemerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Stores the providers without calling them; they are matched by position, so callers must keep
   * this order.
   */
  public TodoFragment_MembersInjector(Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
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
   * Static factory taking the same six providers in the same order as the constructor, with no
   * checks of its own.
   */
  public static MembersInjector<TodoFragment> create(Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider,
      Provider<WallpaperThemer> mWallpaperThemerProvider, Provider<ThemeManager> mThemeManagerProvider,
      Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new TodoFragment_MembersInjector(mRxPrefsProvider, mQuickThemeManagerProvider,
        mWallpaperThemerProvider, mThemeManagerProvider, mSystemBarsManagerProvider, mPrefsProvider);
  }

  /**
   * If a provider's get() throws, the setters after it do not run and those fields stay unset.
   */
  @Override
  public void injectMembers(TodoFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(instance, mWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, mThemeManagerProvider.get());
    // The system-bars manager goes through BaseRecyclerViewFragment's setter, because this class
    // has no setter of its own for that field.
    BaseRecyclerViewFragment_MembersInjector.injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    // A second get() on the theme-manager provider. This field and the base-class one match only
    // if the provider returns the same object each time.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Plain assignments with no checks, so passing null clears the field.
   */
  public static void injectMPrefs(TodoFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(TodoFragment instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
