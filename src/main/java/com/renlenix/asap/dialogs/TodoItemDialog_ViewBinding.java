/*
 * Fills the dialog's text field and priority list from the inflated dialog layout, failing if
 * either id is missing or has the wrong view type, and clears both again in unbind().
 */
package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class TodoItemDialog_ViewBinding implements Unbinder {
  private TodoItemDialog target;

  @UiThread
  public TodoItemDialog_ViewBinding(TodoItemDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mPriorityRecyclerView = Utils.findRequiredViewAsType(source, R.id.priority, "field 'mPriorityRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoItemDialog target = this.target;
    // A second unbind() throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mPriorityRecyclerView = null;
  }
}
