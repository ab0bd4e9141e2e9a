/*
 * Butter Knife binding that sets the dialog's mRecyclerView from a view in the given layout and
 * clears it again on unbind; each instance binds one dialog once.
 */
package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the calendar list of the dialog.
 */
public class ChooseCalendarsDialog_ViewBinding implements Unbinder {
  private ChooseCalendarsDialog target;

  @UiThread
  public ChooseCalendarsDialog_ViewBinding(ChooseCalendarsDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with the recycler id or that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCalendarsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
