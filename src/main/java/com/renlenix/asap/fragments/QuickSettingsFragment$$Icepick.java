/*
 * Saves and restores the fragment's mIsLight flag in a Bundle through a helper keyed by this
 * class's name. Restore returns early on a null bundle, leaving the field at its default false,
 * then lets the superclass restore its own state.
 */
package com.renlenix.asap.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuickSettingsFragment$$Icepick<T extends com.renlenix.asap.fragments.QuickSettingsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();


  private static final Injector.Helper H = new Injector.Helper("com.renlenix.asap.fragments.QuickSettingsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mIsLight = H.getBoolean(state, "mIsLight");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mIsLight", target.mIsLight);
  }
}
