/*
 * Fills the preferences, icon pack manager and theme manager fields of an IconChooserDialog. The
 * constructor, or create, stores one provider per field. injectMembers takes a value from each
 * provider at the time of the call, in that fixed order, and assigns it through the matching
 * static setter. The setters write the fields directly and can be called alone to set a single
 * dependency.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.util.iconpacks.IconPackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IconChooserDialog_MembersInjector
    implements MembersInjector<IconChooserDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<IconPackManager> mIconPackManagerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  public IconChooserDialog_MembersInjector(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<IconPackManager> mIconPackManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mIconPackManagerProvider = mIconPackManagerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<IconChooserDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<IconPackManager> mIconPackManagerProvider,
      Provider<ThemeManager> mThemeManagerProvider) {
    return new IconChooserDialog_MembersInjector(
        mPrefsProvider, mIconPackManagerProvider, mThemeManagerProvider);
  }

  /**
   * Values come from the providers on every call, so calling it again can replace the fields with
   * new instances, depending on how the providers are scoped.
   */
  @Override
  public void injectMembers(IconChooserDialog instance) {
    injectMPrefs(instance, mPrefsProvider.get());
    injectMIconPackManager(instance, mIconPackManagerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMPrefs(IconChooserDialog instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMIconPackManager(
      IconChooserDialog instance, IconPackManager mIconPackManager) {
    instance.mIconPackManager = mIconPackManager;
  }

  public static void injectMThemeManager(
      IconChooserDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
