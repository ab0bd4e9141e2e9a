/*
 * Connects ContactsFragment's view fields to the inflated layout using ButterKnife and releases
 * them on unbind. The base binding attaches its own views first. Then eight views are fetched by
 * resource id, including a Spinner, the toolbar title, the empty-state group and a RecyclerView.
 * Unbind clears these same eight fields and then calls the base unbind.
 */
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

public class ContactsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Non-null only while bound; unbind uses a null value to detect that it already ran.
   */
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each id must exist in the layout with the stated view class, or the lookup throws an
    // exception that names the quoted field.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyContainer'", RelativeLayout.class);
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mContactTypesRecyclerView = Utils.findRequiredViewAsType(source, R.id.contact_types_recycler_view, "field 'mContactTypesRecyclerView'", RecyclerView.class);
  }

  /**
   * Nulls target before clearing anything, so a repeated call throws IllegalStateException instead
   * of clearing twice. This class's fields are released before super.unbind, mirroring the
   * constructor's order.
   */
  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mTitle = null;
    target.mEmptyContainer = null;
    target.mEmptyTitle = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
    target.mContactTypesRecyclerView = null;

    super.unbind();
  }
}
