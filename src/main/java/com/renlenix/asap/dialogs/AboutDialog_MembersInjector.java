/*
 * Fills the two theme-manager fields of an AboutDialog from Dagger providers. injectMembers takes
 * one value from each provider and writes it straight into the dialog, ThemeManager first, then
 * QuickThemeManager. The static inject methods let a caller set one field with a value it already
 * holds.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutDialog_MembersInjector implements MembersInjector<AboutDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  public AboutDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<AboutDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new AboutDialog_MembersInjector(mThemeManagerProvider, mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(AboutDialog instance) {
    // Each provider is asked again on every injectMembers call, so the dialog receives whatever
    // instance that provider's scope yields.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
  }

  /**
   * Plain field assignment, which works because the dialog's field is visible within this package.
   */
  public static void injectMThemeManager(AboutDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMQuickThemeManager(AboutDialog instance,
      QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }
}
