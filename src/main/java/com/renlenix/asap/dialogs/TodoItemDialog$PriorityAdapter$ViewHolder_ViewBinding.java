/*
 * Connects a priority row holder to its inflated row: the constructor finds the circle label and
 * the selected-circle image in source and stores them on the holder, failing if either is missing
 * or of the wrong type, and unbind() later clears both references.
 */
package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class TodoItemDialog$PriorityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodoItemDialog.PriorityAdapter.ViewHolder target;

  @UiThread
  public TodoItemDialog$PriorityAdapter$ViewHolder_ViewBinding(
      TodoItemDialog.PriorityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCircle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'mCircle'", TextView.class);
    target.mSelectedCircle = Utils.findRequiredViewAsType(source, R.id.selected_circle, "field 'mSelectedCircle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoItemDialog.PriorityAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag, and it is cleared before the fields, so a second unbind()
    // call fails here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircle = null;
    target.mSelectedCircle = null;
  }
}
