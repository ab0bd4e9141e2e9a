package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the title input of the dialog.
 */
public class TodoDialog_ViewBinding implements Unbinder {
  private TodoDialog target;

  @UiThread
  public TodoDialog_ViewBinding(TodoDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoDialog target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
  }
}
