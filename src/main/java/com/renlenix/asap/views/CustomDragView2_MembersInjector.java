/*
 * Dagger member injector for CustomDragView2. It holds a provider of SystemBarsLayoutManager and,
 * in injectMembers, gets an instance from it and writes that instance into the view's
 * mSystemBarsManager field.
 */
package com.renlenix.asap.views;

import com.renlenix.asap.util.SystemBarsLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomDragView2_MembersInjector implements MembersInjector<CustomDragView2> {
	private final Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider;

	public CustomDragView2_MembersInjector(Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
		this.mSystemBarsManagerProvider = mSystemBarsManagerProvider;
	}

	public static MembersInjector<CustomDragView2> create(Provider<SystemBarsLayoutManager> mSystemBarsManagerProvider) {
		return new CustomDragView2_MembersInjector(mSystemBarsManagerProvider);
	}

	@Override
	public void injectMembers(CustomDragView2 instance) {
		injectMSystemBarsManager(instance, mSystemBarsManagerProvider.get());
	}

	public static void injectMSystemBarsManager(CustomDragView2 instance, SystemBarsLayoutManager mSystemBarsManager) {
		// A direct field write, which requires mSystemBarsManager to be visible within the
		// package.
		instance.mSystemBarsManager = mSystemBarsManager;
	}
}
