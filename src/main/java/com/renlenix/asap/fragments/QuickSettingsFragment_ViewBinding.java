/*
 * Fills QuickSettingsFragment's mFab, mContent and mRecyclerView from its root view, and clears
 * them on unbind. Each view must exist with the stated class, or binding throws; unbind may run
 * only once.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the edit button, the content frame and the tile list.
 */
public class QuickSettingsFragment_ViewBinding implements Unbinder {
  private QuickSettingsFragment target;

  @UiThread
  public QuickSettingsFragment_ViewBinding(QuickSettingsFragment target, View source) {
    this.target = target;

    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    // The list must be a support RecyclerView, or the typed lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickSettingsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the views.
    target.mFab = null;
    target.mContent = null;
    target.mRecyclerView = null;
  }
}
