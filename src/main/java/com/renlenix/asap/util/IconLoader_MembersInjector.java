/*
 * Dagger members injector that sets IconLoader's package-visible mIconPackManager field.
 * injectMembers takes a value from the provider on every call. The static injectMIconPackManager
 * lets a component assign an instance it already holds.
 */
package com.renlenix.asap.util;

import com.renlenix.asap.util.iconpacks.IconPackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IconLoader_MembersInjector implements MembersInjector<IconLoader> {
  private final Provider<IconPackManager> mIconPackManagerProvider;

  public IconLoader_MembersInjector(Provider<IconPackManager> mIconPackManagerProvider) {
    this.mIconPackManagerProvider = mIconPackManagerProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor.
   */
  public static MembersInjector<IconLoader> create(
      Provider<IconPackManager> mIconPackManagerProvider) {
    return new IconLoader_MembersInjector(mIconPackManagerProvider);
  }

  @Override
  public void injectMembers(IconLoader instance) {
    injectMIconPackManager(instance, mIconPackManagerProvider.get());
  }

  public static void injectMIconPackManager(
      IconLoader instance, IconPackManager mIconPackManager) {
    instance.mIconPackManager = mIconPackManager;
  }
}
