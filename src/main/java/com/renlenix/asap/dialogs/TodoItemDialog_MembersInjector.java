/*
 * Sets the dialog's ThemeManager field: injectMembers asks the provider for an instance on each
 * call and assigns it through the static injectMThemeManager helper.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodoItemDialog_MembersInjector implements
    MembersInjector<TodoItemDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public TodoItemDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<TodoItemDialog> create(Provider<ThemeManager> mThemeManagerProvider) {
    return new TodoItemDialog_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(TodoItemDialog instance) {
    // Nothing is cached here; each call takes whatever the provider returns at that moment.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(TodoItemDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
