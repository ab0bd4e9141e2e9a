/*
 * Fills CardsActivity's theme manager and SharedPreferences fields from two providers, setting the
 * theme manager first.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsActivity_MembersInjector implements MembersInjector<CardsActivity> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  /**
   * Unlike AboutActivity's injector, this one calls no base-class setters. Both fields are written
   * through this class's own static methods.
   */
  public CardsActivity_MembersInjector(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<CardsActivity> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<SharedPreferences> mPrefsProvider) {
    return new CardsActivity_MembersInjector(mThemeManagerProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(CardsActivity instance) {
    // Each provider's get() is called once per injectMembers call.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  public static void injectMThemeManager(
      CardsActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  /**
   * This writes instance.mPrefs as resolved through the CardsActivity type, so that field must be
   * visible within this package.
   */
  public static void injectMPrefs(CardsActivity instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
