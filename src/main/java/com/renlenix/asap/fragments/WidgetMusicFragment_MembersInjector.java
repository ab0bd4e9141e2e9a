/*
 * Fills WidgetMusicFragment's two injected fields from providers: injectMembers asks each provider
 * for a value and assigns it straight to the fragment's package-private field, which is why those
 * fields cannot be private. The static inject methods set a single field without needing an
 * injector instance, and create builds an injector from the two providers.
 */
package com.renlenix.asap.fragments;

import android.content.SharedPreferences;

import com.renlenix.asap.util.LaunchableUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetMusicFragment_MembersInjector implements
    MembersInjector<WidgetMusicFragment> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  public WidgetMusicFragment_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
  }

  public static MembersInjector<WidgetMusicFragment> create(
      Provider<SharedPreferences> mPrefsProvider, Provider<LaunchableUtils> mLaunchableUtilsProvider) {
    return new WidgetMusicFragment_MembersInjector(mPrefsProvider, mLaunchableUtilsProvider);
  }

  @Override
  public void injectMembers(WidgetMusicFragment instance) {
    injectMPrefs(instance, mPrefsProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
  }

  public static void injectMPrefs(WidgetMusicFragment instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMLaunchableUtils(WidgetMusicFragment instance,
      LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }
}
