/*
 * Sets UpgradeDialog's ThemeManager field from a provider each time injectMembers runs; the static
 * create and injectMThemeManager helpers let callers build the injector or set the field without
 * one.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeDialog_MembersInjector implements MembersInjector<UpgradeDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public UpgradeDialog_MembersInjector(Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<UpgradeDialog> create(
      Provider<ThemeManager> mThemeManagerProvider) {
    return new UpgradeDialog_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(UpgradeDialog instance) {
    // A new get() on every call, so each dialog receives whatever the provider hands out at that
    // moment.
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(
      UpgradeDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
