/*
 * Copies the two state-annotated fields of HiddenAppsDialog into a Bundle and back, keyed by field
 * name under a shared prefix held by the helper H. save writes the parent state first and then
 * both fields. restore reads both fields before handing the Bundle to the parent.
 */
package com.renlenix.asap.dialogs;

import android.os.Bundle;

import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.SparseBooleanArrayParcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HiddenAppsDialog$$Icepick<T extends HiddenAppsDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.renlenix.asap.dialogs.HiddenAppsDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the target keeps its initial field values.
    if (state == null) {
      return;
    }
    // Unchecked cast: whatever list was stored under this key comes back as an ArrayList.
    target.mLaunchables = (ArrayList<Launchable>) H.getSerializable(state, "mLaunchables");
    target.mChecked = (SparseBooleanArrayParcelable) H.getParcelable(state, "mChecked");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mLaunchables", target.mLaunchables);
    H.putParcelable(state, "mChecked", target.mChecked);
  }
}
