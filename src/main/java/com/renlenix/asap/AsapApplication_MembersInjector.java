/*
 * Fills the four @Inject fields of AsapApplication from the providers it was built with.
 * injectMembers asks each provider for a value in turn and passes it to the matching static
 * setter. Each setter writes the field directly, which is why those fields cannot be private in
 * AsapApplication.
 */
package com.renlenix.asap;

import android.content.SharedPreferences;

import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.iconpacks.IconPackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsapApplication_MembersInjector implements MembersInjector<AsapApplication> {
  private final Provider<QuickSettingsManager> mQuickSettingsManagerProvider;

  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;

  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<IconPackManager> mIconPackManagerProvider;

  /**
   * The four providers have distinct types, so passing them in the wrong order to this constructor
   * or to create fails to compile rather than misassigning a field.
   */
  public AsapApplication_MembersInjector(
      Provider<QuickSettingsManager> mQuickSettingsManagerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SharedPreferences> mPrefsProvider,
      Provider<IconPackManager> mIconPackManagerProvider) {
    this.mQuickSettingsManagerProvider = mQuickSettingsManagerProvider;
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
    this.mPrefsProvider = mPrefsProvider;
    this.mIconPackManagerProvider = mIconPackManagerProvider;
  }

  public static MembersInjector<AsapApplication> create(
      Provider<QuickSettingsManager> mQuickSettingsManagerProvider,
      Provider<LaunchableUtils> mLaunchableUtilsProvider,
      Provider<SharedPreferences> mPrefsProvider,
      Provider<IconPackManager> mIconPackManagerProvider) {
    return new AsapApplication_MembersInjector(
        mQuickSettingsManagerProvider,
        mLaunchableUtilsProvider,
        mPrefsProvider,
        mIconPackManagerProvider);
  }

  @Override
  public void injectMembers(AsapApplication instance) {
    injectMQuickSettingsManager(instance, mQuickSettingsManagerProvider.get());
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    injectMIconPackManager(instance, mIconPackManagerProvider.get());
  }

  /**
   * These setters are public and static, so a field can be set without building an injector
   * instance.
   */
  public static void injectMQuickSettingsManager(
      AsapApplication instance, QuickSettingsManager mQuickSettingsManager) {
    instance.mQuickSettingsManager = mQuickSettingsManager;
  }

  public static void injectMLaunchableUtils(
      AsapApplication instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }

  public static void injectMPrefs(AsapApplication instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMIconPackManager(
      AsapApplication instance, IconPackManager mIconPackManager) {
    instance.mIconPackManager = mIconPackManager;
  }
}
