/*
 * Connects HomeFragment's view fields to the views of an inflated layout, and detaches them again.
 * The constructor looks up each field by id in the given source view. A missing view, or one of
 * another type, makes the lookup fail, so the layout must contain every id listed. unbind sets all
 * the fields to null and then refuses a second call.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;
import com.renlenix.asap.views.CustomDragView2;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mCustomDragView = Utils.findRequiredViewAsType(source, R.id.cdv, "field 'mCustomDragView'", CustomDragView2.class);
    target.mWidgets = Utils.findRequiredViewAsType(source, R.id.widgets, "field 'mWidgets'", FrameLayout.class);
    target.mClockContainer = Utils.findRequiredViewAsType(source, R.id.clock_container, "field 'mClockContainer'", LinearLayout.class);
    // mUnderlay and mClockClicker only need to be a View, so no type check is made for them.
    target.mUnderlay = Utils.findRequiredView(source, R.id.underlay, "field 'mUnderlay'");
    target.mClock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'mClock'", TextClock.class);
    target.mClockClicker = Utils.findRequiredView(source, R.id.clock_clicker, "field 'mClockClicker'");
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextClock.class);
    target.mAlarmContainter = Utils.findRequiredViewAsType(source, R.id.alarm_container, "field 'mAlarmContainter'", LinearLayout.class);
    target.mAlarmText = Utils.findRequiredViewAsType(source, R.id.alarm_text, "field 'mAlarmText'", TextView.class);
    target.mAlarmIcon = Utils.findRequiredViewAsType(source, R.id.alarm_icon, "field 'mAlarmIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running twice.
    // Clearing the fields means the fragment no longer holds views after its layout is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomDragView = null;
    target.mWidgets = null;
    target.mClockContainer = null;
    target.mUnderlay = null;
    target.mClock = null;
    target.mClockClicker = null;
    target.mDate = null;
    target.mAlarmContainter = null;
    target.mAlarmText = null;
    target.mAlarmIcon = null;
  }
}
