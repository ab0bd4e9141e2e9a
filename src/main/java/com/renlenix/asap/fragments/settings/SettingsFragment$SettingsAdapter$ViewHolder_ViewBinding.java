/*
 * Attaches the seven child views of one settings row to the matching fields of its view holder,
 * looking each up by id, and sets them back to null on unbind. The constructor fills every field
 * at once. Unbind may run only once per binding.
 */
package com.renlenix.asap.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class SettingsFragment$SettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsFragment.SettingsAdapter.ViewHolder target;

  @UiThread
  public SettingsFragment$SettingsAdapter$ViewHolder_ViewBinding(SettingsFragment.SettingsAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can reach the same fields later. It is the only state this
    // binding holds.
    this.target = target;

    // Each required lookup throws, with a message naming the field, if the id is absent from
    // source. The typed lookups also throw if the view found is not of the given class.
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", ImageView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mPrime = Utils.findRequiredViewAsType(source, R.id.prime, "field 'mPrime'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment.SettingsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so even if clearing were interrupted, a repeat unbind
    // still fails fast.
    this.target = null;

    target.mColor = null;
    target.mBackground = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mPrime = null;
    target.mDivider = null;
    target.mCheckbox = null;
  }
}
