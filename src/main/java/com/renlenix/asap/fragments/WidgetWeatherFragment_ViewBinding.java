/*
 * Binds WidgetWeatherFragment's four view fields to views found by id in an inflated hierarchy,
 * and sets them back to null on unbind.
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

public class WidgetWeatherFragment_ViewBinding implements Unbinder {
  private WidgetWeatherFragment target;

  @UiThread
  public WidgetWeatherFragment_ViewBinding(WidgetWeatherFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field's name if the id is absent or the view has a
    // different type, so a layout missing any of these ids fails at bind time.
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", FrameLayout.class);
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", TextView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'mLine2'", TextView.class);
    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'mWeatherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetWeatherFragment target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared, so this
    // check trips on every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCard = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mWeatherIcon = null;
  }
}
