/*
 * Copies three views of a settings screen into the activity's fields and later sets them back to
 * null. The one-argument constructor searches the whole window, so it must run after the
 * activity's content view is set. unbind may run only once per instance.
 */
package com.renlenix.asap.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the toolbar, its container and the root layout of every settings screen.
 */
public class BaseSettingsActivity_ViewBinding implements Unbinder {
  private BaseSettingsActivity target;

  @UiThread
  public BaseSettingsActivity_ViewBinding(BaseSettingsActivity target) {
    // The decor view holds the entire window, including the toolbar and root views from the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSettingsActivity_ViewBinding(BaseSettingsActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a Toolbar; the quoted field name goes into
    // that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbarContainer'", FrameLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarContainer = null;
    target.mRoot = null;
  }
}
