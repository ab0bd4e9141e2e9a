/*
 * Butter Knife binding for SettingsActivity that adds the toolbar title on top of the fields bound
 * by BaseSettingsActivity_ViewBinding.
 */
package com.renlenix.asap.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class SettingsActivity_ViewBinding extends BaseSettingsActivity_ViewBinding {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    // The base binding fills the inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;

    // This subclass's field is cleared first, then the base binding clears its fields and runs its
    // own double-unbind check.
    super.unbind();
  }
}
