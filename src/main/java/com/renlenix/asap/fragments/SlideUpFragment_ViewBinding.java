/*
 * Connects SlideUpFragment's view fields to the views inside an inflated layout using Butter
 * Knife, and disconnects them again. The constructor looks up every view by its resource id in
 * source and writes it straight into the fragment. unbind nulls those same fields and can run only
 * once per binding object.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class SlideUpFragment_ViewBinding implements Unbinder {
  private SlideUpFragment target;

  /**
   * Utils.findRequiredView throws an IllegalStateException naming the quoted field if an id is
   * absent from source, so the layout must contain all nine ids. The AsType variants also check
   * the view's class.
   */
  @UiThread
  public SlideUpFragment_ViewBinding(SlideUpFragment target, View source) {
    this.target = target;

    // The first three views are kept as plain View, with no cast.
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    target.mDragView = Utils.findRequiredView(source, R.id.drag_view, "field 'mDragView'");
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mDockRecyclerView = Utils.findRequiredViewAsType(source, R.id.dock, "field 'mDockRecyclerView'", RecyclerView.class);
    target.mDrawerRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerRecyclerView'", RecyclerView.class);
    target.mDrawerSetupButton = Utils.findRequiredViewAsType(source, R.id.setup_button, "field 'mDrawerSetupButton'", Button.class);
    target.mDrawerSetupText = Utils.findRequiredViewAsType(source, R.id.setup_text, "field 'mDrawerSetupText'", TextView.class);
    target.mDrawerSetupContainer = Utils.findRequiredViewAsType(source, R.id.setup_container, "field 'mDrawerSetupContainer'", LinearLayout.class);
    target.mDrawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideUpFragment target = this.target;
    // target is cleared before the fields, so a second call throws here rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment holds no references into the old view tree.
    target.mShadow = null;
    target.mDragView = null;
    target.mBackground = null;
    target.mDockRecyclerView = null;
    target.mDrawerRecyclerView = null;
    target.mDrawerSetupButton = null;
    target.mDrawerSetupText = null;
    target.mDrawerSetupContainer = null;
    target.mDrawerContainer = null;
  }
}
