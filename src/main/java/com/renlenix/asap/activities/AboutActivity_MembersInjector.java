/*
 * Fills AboutActivity's @Inject fields. The two preference fields it inherits from
 * BaseOrientationActivity are set through that class's public static setters, then its own theme
 * manager is set.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  /**
   * The argument order is prefs, rx prefs, then theme manager, the same order that create takes
   * and passes on.
   */
  public AboutActivity_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new AboutActivity_MembersInjector(
        mPrefsProvider, mRxPrefsProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // Inherited fields are set first, following the class hierarchy. Each provider is asked once
    // per injectMembers call.
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(instance, mRxPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * This setter writes the field directly, so AboutActivity.mThemeManager must stay at least
   * package-visible.
   */
  public static void injectMThemeManager(
      AboutActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
