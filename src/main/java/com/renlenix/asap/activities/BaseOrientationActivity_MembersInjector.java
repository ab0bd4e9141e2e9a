/*
 * Fills BaseOrientationActivity's two preference fields. The static setters are public because the
 * injectors for AboutActivity, BaseSettingsActivity and CategoriesActivity call them to fill these
 * inherited fields, so renaming or changing them means updating those callers too.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOrientationActivity_MembersInjector
    implements MembersInjector<BaseOrientationActivity> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<RxSharedPreferences> mRxPrefsProvider;

  public BaseOrientationActivity_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRxPrefsProvider = mRxPrefsProvider;
  }

  public static MembersInjector<BaseOrientationActivity> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<RxSharedPreferences> mRxPrefsProvider) {
    return new BaseOrientationActivity_MembersInjector(mPrefsProvider, mRxPrefsProvider);
  }

  @Override
  public void injectMembers(BaseOrientationActivity instance) {
    // The plain SharedPreferences and the Rx wrapper come from separate providers. The activity
    // reads the first once in onCreate and observes the second for changes.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMRxPrefs(instance, mRxPrefsProvider.get());
  }

  public static void injectMPrefs(BaseOrientationActivity instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMRxPrefs(
      BaseOrientationActivity instance, RxSharedPreferences mRxPrefs) {
    instance.mRxPrefs = mRxPrefs;
  }
}
