/*
 * Fills the colour, icon, badge and name fields of a contact row holder from its item view, and
 * clears them on unbind. Every id must be present with the stated class, or binding throws. unbind
 * may run only once.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;
import com.renlenix.asap.views.CustomQuickContactBadge;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of one contact row.
 */
public class ContactsFragment$ContactsAdapter$VHItem_ViewBinding implements Unbinder {
  private ContactsFragment.ContactsAdapter.VHItem target;

  @UiThread
  public ContactsFragment$ContactsAdapter$VHItem_ViewBinding(ContactsFragment.ContactsAdapter.VHItem target,
      View source) {
    this.target = target;

    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", ImageView.class);
    // The row layout must use CircleImageView for R.id.icon, or the typed lookup throws.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", CircleImageView.class);
    // The badge must be a CustomQuickContactBadge, not a plain view, for the same reason.
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", CustomQuickContactBadge.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment.ContactsAdapter.VHItem target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.mColor = null;
    target.mIcon = null;
    target.mBadge = null;
    target.mName = null;
  }
}
