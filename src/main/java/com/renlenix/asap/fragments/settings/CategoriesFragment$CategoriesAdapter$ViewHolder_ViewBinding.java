/*
 * Wires a settings category row's icon, title, description and divider into its view holder when
 * the holder is built. Unbind nulls them again. The CategoriesAdapter holder constructor starts
 * this through ButterKnife.bind. The adapter's bind step then reads these fields for every row.
 */
package com.renlenix.asap.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Every id must be present in category_row, because each lookup throws when its view is absent.
 */
public class CategoriesFragment$CategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards.
   */
  private CategoriesFragment.CategoriesAdapter.ViewHolder target;

  @UiThread
  public CategoriesFragment$CategoriesAdapter$ViewHolder_ViewBinding(CategoriesFragment.CategoriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    // Plain View, because the adapter only toggles this view's visibility.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment.CategoriesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this before the fields means a second unbind throws rather than clearing twice.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mDivider = null;
  }
}
