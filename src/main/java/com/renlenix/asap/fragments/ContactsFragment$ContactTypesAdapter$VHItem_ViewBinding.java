/*
 * Fills the mIcon, mTextView and mTextContainer fields of a contact type row holder from its item
 * view, and clears them again on unbind. Each lookup requires the id to exist with the stated view
 * type, and unbind may run only once.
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
 * Binds the views of one contact type row.
 */
public class ContactsFragment$ContactTypesAdapter$VHItem_ViewBinding implements Unbinder {
  private ContactsFragment.ContactTypesAdapter.VHItem target;

  @UiThread
  public ContactsFragment$ContactTypesAdapter$VHItem_ViewBinding(ContactsFragment.ContactTypesAdapter.VHItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is not of that class. A mismatched layout therefore fails when the row is bound.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mTextContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'mTextContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment.ContactTypesAdapter.VHItem target = this.target;
    // target acts as the bound flag: it is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTextView = null;
    // Nulling the fields drops the holder's references to the row's views.
    target.mTextContainer = null;
  }
}
