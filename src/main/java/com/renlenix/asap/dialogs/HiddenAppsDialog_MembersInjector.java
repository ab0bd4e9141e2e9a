/*
 * Fills the three injectable fields of a HiddenAppsDialog from providers. The constructor, or
 * create, stores one provider per field. injectMembers asks each provider for a value at the time
 * of the call, in the order theme manager, icon loader, launchable utilities, and assigns it
 * through the matching static setter. The static setters can also be called on their own to set
 * one field without a provider.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HiddenAppsDialog_MembersInjector
    implements MembersInjector<HiddenAppsDialog> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<IconLoader> mIconLoaderProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  public HiddenAppsDialog_MembersInjector(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<IconLoader> mIconLoaderProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mIconLoaderProvider = mIconLoaderProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
  }

  public static MembersInjector<HiddenAppsDialog> create(
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<IconLoader> mIconLoaderProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider) {
    return new HiddenAppsDialog_MembersInjector(
        mThemeManagerProvider, mIconLoaderProvider, mLaunchableUtilsProvider);
  }

  /**
   * Each call takes new values from the providers, so whether instances are shared depends on how
   * those providers are scoped.
   */
  @Override
  public void injectMembers(HiddenAppsDialog instance) {
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMIconLoader(instance, mIconLoaderProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
  }

  /**
   * Assigns the field directly, so the field must not be private and must be visible in this
   * package.
   */
  public static void injectMThemeManager(
      HiddenAppsDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  public static void injectMIconLoader(HiddenAppsDialog instance, IconLoader mIconLoader) {
    instance.mIconLoader = mIconLoader;
  }

  public static void injectMLaunchableUtils(
      HiddenAppsDialog instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }
}
