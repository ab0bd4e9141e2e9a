/*
 * Sets the theme manager field of a LockScreenDialog. The stored provider is asked for a value
 * each time injectMembers runs, and the value is assigned through the static setter, which can
 * also be called directly.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockScreenDialog_MembersInjector implements MembersInjector<LockScreenDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public LockScreenDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<LockScreenDialog> create(
      Provider<ThemeManager> mThemeManagerProvider) {
    return new LockScreenDialog_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(LockScreenDialog instance) {
    // The theme manager must be set before onCreateDialog builds the dialog with its theme.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(
      LockScreenDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
