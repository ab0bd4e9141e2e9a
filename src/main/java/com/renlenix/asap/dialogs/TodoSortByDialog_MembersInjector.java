package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodoSortByDialog_MembersInjector implements
    MembersInjector<TodoSortByDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public TodoSortByDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<TodoSortByDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new TodoSortByDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(TodoSortByDialog instance) {
    // Both fields must be set before onCreateDialog reads mPrefs and mThemeManager; the dialog
    // does not depend on which of the two is set first.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Static, so a caller can set one field with a ready value without building the injector.
   */
  public static void injectMPrefs(TodoSortByDialog instance,
      SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(TodoSortByDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
