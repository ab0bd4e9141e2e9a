/*
 * Finds the five views of a quick settings row by id and stores them in the view holder's fields,
 * then clears them again on unbind. Each lookup requires the view to exist with the given type and
 * throws otherwise, so the row layout must contain all five ids.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;
import com.renlenix.asap.views.SemiCircleImageView;

public class QuickSettingsFragment$QuickSettingsAdapter$QuickSettingsViewHolder_ViewBinding implements Unbinder {
  private QuickSettingsFragment.QuickSettingsAdapter.QuickSettingsViewHolder target;

  @UiThread
  public QuickSettingsFragment$QuickSettingsAdapter$QuickSettingsViewHolder_ViewBinding(QuickSettingsFragment.QuickSettingsAdapter.QuickSettingsViewHolder target,
      View source) {
    this.target = target;

    target.mRow = Utils.findRequiredViewAsType(source, R.id.row, "field 'mRow'", FrameLayout.class);
    target.mBatteryContainer = Utils.findRequiredViewAsType(source, R.id.battery_container, "field 'mBatteryContainer'", FrameLayout.class);
    target.mBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.battery_indicator, "field 'mBatteryIndicator'", SemiCircleImageView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'mBatteryLevel'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickSettingsFragment.QuickSettingsAdapter.QuickSettingsViewHolder target = this.target;
    // Unbinding runs once; target is nulled next, so a second call throws here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRow = null;
    target.mBatteryContainer = null;
    target.mBatteryIndicator = null;
    target.mBatteryLevel = null;
    target.mImage = null;
  }
}
