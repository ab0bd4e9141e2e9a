/*
 * Fills a to-do title row holder with its container frame and text view, and nulls both on unbind.
 * Both ids must exist in the row, or construction throws. Unbind runs once; a second call throws.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the views of one to-do list title row.
 */
public class TodoFragment$TitlesAdapter$VHItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private TodoFragment.TitlesAdapter.VHItem target;

  @UiThread
  public TodoFragment$TitlesAdapter$VHItem_ViewBinding(TodoFragment.TitlesAdapter.VHItem target,
      View source) {
    this.target = target;

    // The container must be a FrameLayout and the text a TextView, or construction fails with the
    // field named.
    target.mTextContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'mTextContainer'", FrameLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoFragment.TitlesAdapter.VHItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null first turns any later unbind into the exception above.
    this.target = null;

    target.mTextContainer = null;
    target.mTextView = null;
  }
}
