/*
 * Finds the four views of one hidden-app row and stores them in the matching ViewHolder fields,
 * then clears those fields on unbind. The constructor runs once for each inflated row. unbind
 * works only once: it nulls the target reference, so a second call throws.
 */
package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class HiddenAppsDialog$AppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HiddenAppsDialog.AppAdapter.ViewHolder target;

  @UiThread
  public HiddenAppsDialog$AppAdapter$ViewHolder_ViewBinding(HiddenAppsDialog.AppAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the row layout must contain all four ids.
    target.mRow = Utils.findRequiredViewAsType(source, R.id.row, "field 'mRow'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mText'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenAppsDialog.AppAdapter.ViewHolder target = this.target;
    // This check stops a second unbind from running on a holder whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRow = null;
    target.mIcon = null;
    target.mText = null;
    target.mCheckBox = null;
  }
}
