package com.renlenix.asap.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Keeps its own target reference, separate from the base class's, so it can guard its own unbind.
 */
public class TodoFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private TodoFragment target;

  @UiThread
  public TodoFragment_ViewBinding(TodoFragment target, View source) {
    // super runs first, so the base-class fields are bound before these. A missing id in either
    // step throws during construction.
    super(target, source);

    this.target = target;

    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyContainer'", RelativeLayout.class);
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mTitlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.titles_recycler_view, "field 'mTitlesRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TodoFragment target = this.target;
    // A second unbind throws here, before super.unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyContainer = null;
    target.mEmptyTitle = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
    target.mSpinner = null;
    target.mTitlesRecyclerView = null;
    target.mToolbarTitle = null;

    // Passes on to the base binding so the fields it set in its constructor are released as well.
    super.unbind();
  }
}
