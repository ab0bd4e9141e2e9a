/*
 * Assigns a LaunchablesDao's mLaunchableUtils from a Provider under Dagger's MembersInjector
 * contract. injectMembers asks the provider for a value on each call and hands it to the static
 * injector.
 */
package com.renlenix.asap.db.dao;

import com.renlenix.asap.util.LaunchableUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchablesDao_MembersInjector implements MembersInjector<LaunchablesDao> {
  private final Provider<LaunchableUtils> mLaunchableUtilsProvider;
  public LaunchablesDao_MembersInjector(Provider<LaunchableUtils> mLaunchableUtilsProvider) {  
    this.mLaunchableUtilsProvider = mLaunchableUtilsProvider;
  }

  public static MembersInjector<LaunchablesDao> create(Provider<LaunchableUtils> mLaunchableUtilsProvider) {
      return new LaunchablesDao_MembersInjector(mLaunchableUtilsProvider);
  }

  @Override
  public void injectMembers(LaunchablesDao instance) {  
    injectMLaunchableUtils(instance, mLaunchableUtilsProvider.get());
  }

  /**
   * Writes the field directly, which works because mLaunchableUtils is package-private and this
   * class shares its package.
   */
  public static void injectMLaunchableUtils(LaunchablesDao instance, LaunchableUtils mLaunchableUtils) {
    instance.mLaunchableUtils = mLaunchableUtils;
  }
}
