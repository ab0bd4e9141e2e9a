/*
 * Fills the title and switch fields of one cards row and clears them on unbind. It takes the row
 * view directly, since a row holder has no window to search.
 */
package com.renlenix.asap.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class CardsActivity$CardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardsActivity.CardsAdapter.ViewHolder target;

  @UiThread
  public CardsActivity$CardsAdapter$ViewHolder_ViewBinding(CardsActivity.CardsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or holds another view type there.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsActivity.CardsAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCheckbox = null;
  }
}
