/*
 * Sets an IntroActivity's single injected field, its ThemeManager, from a Dagger provider. create
 * and the constructor only store the provider, and each injectMembers call fetches a value and
 * assigns it through the static setter.
 */
package com.renlenix.asap.activities;

import com.renlenix.asap.api.theme.ThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<ThemeManager> mThemeManagerProvider;

  public IntroActivity_MembersInjector(Provider<ThemeManager> mThemeManagerProvider) {
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<ThemeManager> mThemeManagerProvider) {
    return new IntroActivity_MembersInjector(mThemeManagerProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  public static void injectMThemeManager(IntroActivity instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
