/*
 * Fills the content, outside-touch and bottom sheet fields of IconChooserActivity from its window
 * and sets them to null on unbind. The touch-outside view is bound as a plain View, since only its
 * presence is required; the other two are type-checked.
 */
package com.renlenix.asap.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the bottom sheet, its content and the area outside it.
 */
public class IconChooserActivity_ViewBinding implements Unbinder {
  private IconChooserActivity target;

  @UiThread
  public IconChooserActivity_ViewBinding(IconChooserActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IconChooserActivity_ViewBinding(IconChooserActivity target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mTouchOutside = Utils.findRequiredView(source, R.id.touch_outside, "field 'mTouchOutside'");
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IconChooserActivity target = this.target;
    // Unbinding twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mTouchOutside = null;
    target.mBottomSheet = null;
  }
}
