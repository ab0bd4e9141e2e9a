package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodoDialog_MembersInjector implements MembersInjector<TodoDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public TodoDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  /**
   * Does the same as the constructor, with prefs first.
   */
  public static MembersInjector<TodoDialog> create(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new TodoDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(TodoDialog instance) {
    // Each provider is called once per injection, prefs first.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMPrefs(TodoDialog instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(TodoDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
