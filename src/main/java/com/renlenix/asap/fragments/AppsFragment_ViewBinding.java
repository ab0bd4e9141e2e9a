/*
 * Binds ten views from an inflated layout to AppsFragment's fields by id and clears them again on
 * unbind. All lookups happen in the constructor, so a missing or wrongly typed view fails the
 * whole binding at once. Unbind may run only once per binding.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;
import com.renlenix.asap.views.EditTextBackEvent;

public class AppsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. Unbind sets it to null and uses that as its already-cleared marker.
   */
  private AppsFragment target;

  @UiThread
  public AppsFragment_ViewBinding(AppsFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // text names the field in the exception thrown when the view is absent or of another type.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.apps_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAZContainer = Utils.findRequiredViewAsType(source, R.id.a_to_z_container, "field 'mAZContainer'", FrameLayout.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", ProgressBar.class);
    target.mAZSectionOverlayView = Utils.findRequiredViewAsType(source, R.id.a_to_z_section_overlay, "field 'mAZSectionOverlayView'", TextView.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mSearchContainer'", FrameLayout.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditTextBackEvent.class);
    target.mSearchClearButton = Utils.findRequiredViewAsType(source, R.id.search_clear_button, "field 'mSearchClearButton'", ImageView.class);
    target.mFooterContainer = Utils.findRequiredViewAsType(source, R.id.footer_container, "field 'mFooterContainer'", LinearLayout.class);
    target.mGotoPlayStore = Utils.findRequiredViewAsType(source, R.id.play_store_button, "field 'mGotoPlayStore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // second unbind call therefore hits the check and throws instead of clearing twice.
    AppsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mRecyclerView = null;
    target.mAZContainer = null;
    target.mSpinner = null;
    target.mAZSectionOverlayView = null;
    target.mSearchContainer = null;
    target.mSearchInput = null;
    target.mSearchClearButton = null;
    target.mFooterContainer = null;
    target.mGotoPlayStore = null;
  }
}
