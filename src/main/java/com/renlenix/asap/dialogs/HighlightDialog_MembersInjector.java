/*
 * Sets the theme manager field of a HighlightDialog. The stored provider is asked for a value on
 * each injectMembers call, and the value is assigned through the static setter, which can also be
 * used on its own.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HighlightDialog_MembersInjector implements MembersInjector<HighlightDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public HighlightDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<HighlightDialog> create(
      Provider<ThemeManager> mThemeManagerProvider) {
    return new HighlightDialog_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(HighlightDialog instance) {
    // The provider is read at injection time, not when the injector is built.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(
      HighlightDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
