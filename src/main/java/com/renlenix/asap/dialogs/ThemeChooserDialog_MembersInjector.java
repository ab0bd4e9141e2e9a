/*
 * Assigns the three injected fields of ThemeChooserDialog: shared preferences, the theme manager
 * and the quick theme manager. The constructor stores the three providers; create is a static
 * factory taking the same arguments in the same order. injectMembers calls get() on each provider
 * and assigns the results in that order. Each static inject method writes a single package-private
 * field of the dialog directly, so the field names and types here must match the dialog's fields.
 */
package com.renlenix.asap.dialogs;

import android.content.SharedPreferences;

import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeChooserDialog_MembersInjector implements MembersInjector<ThemeChooserDialog> {
  private final Provider<SharedPreferences> mPrefsProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  private final Provider<QuickThemeManager> mQuickThemeManagerProvider;

  public ThemeChooserDialog_MembersInjector(Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
    this.mQuickThemeManagerProvider = mQuickThemeManagerProvider;
  }

  public static MembersInjector<ThemeChooserDialog> create(
      Provider<SharedPreferences> mPrefsProvider,
      Provider<ThemeManager> mThemeManagerProvider,
      Provider<QuickThemeManager> mQuickThemeManagerProvider) {
    return new ThemeChooserDialog_MembersInjector(mPrefsProvider, mThemeManagerProvider, mQuickThemeManagerProvider);
  }

  @Override
  public void injectMembers(ThemeChooserDialog instance) {
    // A fresh get() is made per provider for each dialog instance injected.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
    injectMQuickThemeManager(instance, mQuickThemeManagerProvider.get());
  }

  public static void injectMPrefs(ThemeChooserDialog instance, SharedPreferences mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMThemeManager(ThemeChooserDialog instance,
      ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }

  /**
   * The parameter types must line up with the provider types passed to create, or the wrong
   * manager could be wired.
   */
  public static void injectMQuickThemeManager(ThemeChooserDialog instance,
      QuickThemeManager mQuickThemeManager) {
    instance.mQuickThemeManager = mQuickThemeManager;
  }
}
