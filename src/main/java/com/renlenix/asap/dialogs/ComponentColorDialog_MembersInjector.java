/*
 * Fills a ComponentColorDialog's ThemeManager and QuickThemeManager fields from Dagger providers.
 * create wraps the two providers. injectMembers asks each provider once and writes the result into
 * the matching field, ThemeManager before QuickThemeManager. The static inject methods set one
 * field each without going through a provider.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComponentColorDialog_MembersInjector implements MembersInjector<ComponentColorDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  public ComponentColorDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<ComponentColorDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new ComponentColorDialog_MembersInjector(mThemeManagerProvider, mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(ComponentColorDialog instance) {
    // Providers are resolved on every call, not at construction, so an injector built early still
    // yields current instances.
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
  }

  /**
   * Writes the field directly, which works because the dialog's field is visible within this
   * package.
   */
  public static void injectMThemeManager(ComponentColorDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMQuickThemeManager(ComponentColorDialog instance,
      QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }
}
