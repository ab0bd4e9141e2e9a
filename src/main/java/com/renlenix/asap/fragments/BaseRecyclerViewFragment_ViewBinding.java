/*
 * Binds fourteen views from an inflated layout to BaseRecyclerViewFragment's fields by id,
 * covering the toolbar, content, list, fast scroller and left panel. All lookups happen in the
 * constructor, so a missing or wrongly typed view fails the whole binding at once. Unbind clears
 * every field and may run only once per binding.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. Unbind sets it to null and uses that as its already-cleared marker.
   */
  private BaseRecyclerViewFragment target;

  @UiThread
  public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
    this.target = target;

    // Each typed lookup searches source for the id and casts the view to the given class. The
    // quoted text names the field in the exception thrown when the view is absent or of another
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSnackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'mSnackbarContainer'", FrameLayout.class);
    target.mToolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbarContainer'", FrameLayout.class);
    target.mNotToolbarContent = Utils.findRequiredViewAsType(source, R.id.not_toolbar_content, "field 'mNotToolbarContent'", RelativeLayout.class);
    target.mFastScrollerContainer = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mFastScrollerContainer'", FrameLayout.class);
    // The rail and handle use the untyped lookup, so they are checked only for presence and kept
    // as plain View references.
    target.mFastScrollerRail = Utils.findRequiredView(source, R.id.fast_scroller_rail, "field 'mFastScrollerRail'");
    target.mFastScrollerHandle = Utils.findRequiredView(source, R.id.fast_scroller_handle, "field 'mFastScrollerHandle'");
    target.mFastScrollerSectionText = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_text, "field 'mFastScrollerSectionText'", TextView.class);
    target.mFastScrollerSectionContainer = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_container, "field 'mFastScrollerSectionContainer'", FrameLayout.class);
    target.mLeftPanel = Utils.findRequiredViewAsType(source, R.id.left_panel, "field 'mLeftPanel'", LinearLayout.class);
    target.mLeftPanelContainer = Utils.findRequiredViewAsType(source, R.id.left_panel_content_container, "field 'mLeftPanelContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // second unbind call therefore hits the check and throws instead of clearing twice.
    BaseRecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here. A field added to the constructor but
    // not here would keep its view after unbind.
    target.mToolbar = null;
    target.mContent = null;
    target.mFab = null;
    target.mRecyclerView = null;
    target.mSnackbarContainer = null;
    target.mToolbarContainer = null;
    target.mNotToolbarContent = null;
    target.mFastScrollerContainer = null;
    target.mFastScrollerRail = null;
    target.mFastScrollerHandle = null;
    target.mFastScrollerSectionText = null;
    target.mFastScrollerSectionContainer = null;
    target.mLeftPanel = null;
    target.mLeftPanelContainer = null;
  }
}
