/*
 * Fills fourteen view fields of HomeActivity from its window and sets them all to null on unbind.
 * Fields that the activity uses through their own type are looked up with a cast that also checks
 * the type. Fields kept as plain View are looked up without one. Every lookup throws if its id is
 * absent, so the home layout must contain all of these ids.
 */
package com.renlenix.asap.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

/**
 * Binds the home screen views: pager, drawers, system bar overlays and the app dropdown menu.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the whole window, so the lookups find both the pager and the drawers in
    // the content layout; call this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A FrameLayout is required here; a root of any other type throws instead of being cast.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Plain View lookup: the drawers and bar overlays may be any view type, and only their
    // presence is checked.
    target.mRightDrawer = Utils.findRequiredView(source, R.id.right_drawer, "field 'mRightDrawer'");
    target.mLeftDrawer = Utils.findRequiredView(source, R.id.left_drawer, "field 'mLeftDrawer'");
    target.mStatusBarOverlay = Utils.findRequiredView(source, R.id.status_bar_overlay, "field 'mStatusBarOverlay'");
    target.mNavBarOverlay = Utils.findRequiredView(source, R.id.nav_bar_overlay, "field 'mNavBarOverlay'");
    // Visibility does not matter for these lookups; a view that is GONE is still found by its id.
    target.mDropdownAppName = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_title, "field 'mDropdownAppName'", TextView.class);
    target.mDropdownBackground = Utils.findRequiredView(source, R.id.dropdown_background, "field 'mDropdownBackground'");
    target.mDropdownOptionsContainer = Utils.findRequiredViewAsType(source, R.id.dropdown_options_container, "field 'mDropdownOptionsContainer'", FrameLayout.class);
    target.mDropdownDefaultsContainer = Utils.findRequiredViewAsType(source, R.id.dropdown_defaults_container, "field 'mDropdownDefaultsContainer'", LinearLayout.class);
    target.mDropdownShortcutsContainer = Utils.findRequiredViewAsType(source, R.id.dropdown_shortcuts_container, "field 'mDropdownShortcutsContainer'", LinearLayout.class);
    target.mDropdownClose = Utils.findRequiredViewAsType(source, R.id.dropdown_close, "field 'mDropdownClose'", ImageView.class);
    // The shortcuts divider is bound as a plain View, unlike its containers.
    target.mDropdownShortcutsDivider = Utils.findRequiredView(source, R.id.divider_shortcuts, "field 'mDropdownShortcutsDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, so whoever holds this binding must call unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding every field is null, so code that runs later must not touch these views.
    target.mRoot = null;
    target.mPager = null;
    target.mDrawerLayout = null;
    target.mRightDrawer = null;
    target.mLeftDrawer = null;
    target.mStatusBarOverlay = null;
    target.mNavBarOverlay = null;
    target.mDropdownAppName = null;
    target.mDropdownBackground = null;
    target.mDropdownOptionsContainer = null;
    target.mDropdownDefaultsContainer = null;
    target.mDropdownShortcutsContainer = null;
    target.mDropdownClose = null;
    target.mDropdownShortcutsDivider = null;
  }
}
