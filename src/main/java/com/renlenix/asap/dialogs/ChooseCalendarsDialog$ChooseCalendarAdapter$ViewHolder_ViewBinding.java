/*
 * Binds the four views of one calendar row to a ViewHolder's fields and clears them again. The
 * constructor looks up each view by id in the source view and stores it in the holder. unbind
 * drops the holder reference and nulls the same four fields, and it may run only once.
 */
package com.renlenix.asap.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class ChooseCalendarsDialog$ChooseCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseCalendarsDialog.ChooseCalendarAdapter.ViewHolder target;

  @UiThread
  public ChooseCalendarsDialog$ChooseCalendarAdapter$ViewHolder_ViewBinding(ChooseCalendarsDialog.ChooseCalendarAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the given class; the quoted field name appears in that error.
    target.mRow = Utils.findRequiredViewAsType(source, R.id.row, "field 'mRow'", RelativeLayout.class);
    target.mCalendarName = Utils.findRequiredViewAsType(source, R.id.calendar_name, "field 'mCalendarName'", TextView.class);
    target.mCalendarGroup = Utils.findRequiredViewAsType(source, R.id.calendar_group, "field 'mCalendarGroup'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCalendarsDialog.ChooseCalendarAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRow = null;
    target.mCalendarName = null;
    target.mCalendarGroup = null;
    target.mCheckbox = null;
  }
}
