/*
 * Puts the views of one drawer icon row into its holder's fields, and clears them on unbind. This
 * row has a pinned marker in place of the dock row's position view. Each lookup must find its id
 * in the row. A second unbind throws instead of running twice.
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

/**
 * Binds the views of one dock drawer icon.
 */
public class SlideUpFragment$DrawerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a repeated unbind is detected.
   */
  private SlideUpFragment.DrawerAdapter.ViewHolder target;

  @UiThread
  public SlideUpFragment$DrawerAdapter$ViewHolder_ViewBinding(SlideUpFragment.DrawerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.app_icon_root, "field 'mRoot'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The pinned marker must be an ImageView, or the lookup throws.
    target.mPinned = Utils.findRequiredViewAsType(source, R.id.pinned, "field 'mPinned'", ImageView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // Any view class is accepted here because the lookup does no cast.
    target.mDot = Utils.findRequiredView(source, R.id.dot, "field 'mDot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideUpFragment.DrawerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind call fail at the null check.
    this.target = null;

    target.mRoot = null;
    target.mIcon = null;
    target.mPinned = null;
    target.mCount = null;
    target.mDot = null;
  }
}
