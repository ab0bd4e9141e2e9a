/*
 * Fills a to-do item row holder with its row view, colour view and text, and nulls them on unbind.
 * The row and colour views are taken as plain Views and the text must be a TextView. A second
 * unbind throws.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the views of one to-do item row.
 */
public class TodoFragment$TodoItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check relies on this.
   */
  private TodoFragment.TodoItemAdapter.ViewHolder target;

  @UiThread
  public TodoFragment$TodoItemAdapter$ViewHolder_ViewBinding(TodoFragment.TodoItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // No cast for the row and the colour view, so their layout may use any view class.
    target.mRow = Utils.findRequiredView(source, R.id.row, "field 'mRow'");
    target.mColor = Utils.findRequiredView(source, R.id.color, "field 'mColor'");
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoFragment.TodoItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind throws before it touches any field.
    this.target = null;

    target.mRow = null;
    target.mColor = null;
    target.mText = null;
  }
}
