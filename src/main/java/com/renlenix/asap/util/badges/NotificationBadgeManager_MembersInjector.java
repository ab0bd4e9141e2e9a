/*
 * Fills NotificationBadgeManager's four injected fields. One provider per dependency is held from
 * construction or from create. injectMembers asks each provider for a value and hands it to the
 * matching static method, in the order packageManager, launchableUtils, iconLoader, themeManager.
 * Each static method can also be called alone to set one field.
 */
package com.renlenix.asap.util.badges;

import android.content.pm.PackageManager;

import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationBadgeManager_MembersInjector implements MembersInjector<NotificationBadgeManager> {
  /**
   * Providers are kept instead of values, so each injectMembers call resolves its dependencies at
   * the time of that call.
   */
  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<LaunchableUtils> launchableUtilsProvider;

  private final Provider<IconLoader> iconLoaderProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public NotificationBadgeManager_MembersInjector(
      Provider<PackageManager> packageManagerProvider,
      Provider<LaunchableUtils> launchableUtilsProvider,
      Provider<IconLoader> iconLoaderProvider,
      Provider<ThemeManager> themeManagerProvider) {
    this.packageManagerProvider = packageManagerProvider;
    this.launchableUtilsProvider = launchableUtilsProvider;
    this.iconLoaderProvider = iconLoaderProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<NotificationBadgeManager> create(
      Provider<PackageManager> packageManagerProvider,
      Provider<LaunchableUtils> launchableUtilsProvider,
      Provider<IconLoader> iconLoaderProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // Static factory with the same effect as calling the constructor.
    return new NotificationBadgeManager_MembersInjector(
        packageManagerProvider, launchableUtilsProvider, iconLoaderProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(NotificationBadgeManager instance) {
    // Each setter only assigns a field, so the order of these calls does not change the outcome.
    injectPackageManager(instance, packageManagerProvider.get());
    injectLaunchableUtils(instance, launchableUtilsProvider.get());
    injectIconLoader(instance, iconLoaderProvider.get());
    injectThemeManager(instance, themeManagerProvider.get());
  }

  public static void injectPackageManager(
      NotificationBadgeManager instance, PackageManager packageManager) {
    // The field is assigned directly; this works because it is package-visible and both classes
    // share a package.
    instance.packageManager = packageManager;
  }

  public static void injectLaunchableUtils(
      NotificationBadgeManager instance, LaunchableUtils launchableUtils) {
    instance.launchableUtils = launchableUtils;
  }

  public static void injectIconLoader(NotificationBadgeManager instance, IconLoader iconLoader) {
    instance.iconLoader = iconLoader;
  }

  public static void injectThemeManager(
      NotificationBadgeManager instance, ThemeManager themeManager) {
    instance.themeManager = themeManager;
  }
}
