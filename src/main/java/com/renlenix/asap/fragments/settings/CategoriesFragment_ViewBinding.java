/*
 * Binds CategoriesFragment's recycler view from the inflated layout and nulls it on unbind.
 * ButterKnife.bind in onCreateView creates it. The lookup throws if recycler_view is missing.
 * Unbinding twice throws.
 */
package com.renlenix.asap.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * The fragment's bound field stays valid only between this binding's creation and its unbind.
 */
public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  @UiThread
  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    this.target = target;

    // Must be a RecyclerView; onCreateView sets its layout manager and adapter straight after
    // binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, a later unbind throws instead of clearing again.
    this.target = null;

    target.mRecyclerView = null;
  }
}
