/*
 * Dagger members injector that assigns a PackageManager to IconRequestHandler's package-visible pm
 * field. The value comes either from the provider on each injectMembers call or directly through
 * the static injectPm.
 */
package com.renlenix.asap.util;

import android.content.pm.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IconRequestHandler_MembersInjector implements MembersInjector<IconRequestHandler> {
  private final Provider<PackageManager> pmProvider;

  public IconRequestHandler_MembersInjector(Provider<PackageManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  public static MembersInjector<IconRequestHandler> create(Provider<PackageManager> pmProvider) {
    return new IconRequestHandler_MembersInjector(pmProvider);
  }

  @Override
  public void injectMembers(IconRequestHandler instance) {
    injectPm(instance, pmProvider.get());
  }

  public static void injectPm(IconRequestHandler instance, PackageManager pm) {
    instance.pm = pm;
  }
}
