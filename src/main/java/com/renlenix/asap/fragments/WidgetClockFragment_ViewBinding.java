/*
 * Attaches the clock fragment's TextClock, toolbar and root frame to its fields when its view is
 * inflated. Unbind nulls them so the fragment no longer holds the old view tree. Each id must
 * exist with the expected class. Unbinding twice throws.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextClock;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the clock, its toolbar and the root frame.
 */
public class WidgetClockFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null once unbind has run.
   */
  private WidgetClockFragment target;

  @UiThread
  public WidgetClockFragment_ViewBinding(WidgetClockFragment target, View source) {
    this.target = target;

    target.mClock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'mClock'", TextClock.class);
    // This must be the support Toolbar class, not the platform Toolbar, or the typed lookup
    // throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetClockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind fails at the null check instead of repeating the work.
    this.target = null;

    target.mClock = null;
    target.mToolbar = null;
    target.mRoot = null;
  }
}
