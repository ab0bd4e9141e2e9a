/*
 * Lets Butter Knife bind SettingsFragment views by building a new SettingsFragment_ViewBinding on
 * each call and returning it as the Unbinder.
 */
package com.renlenix.asap.fragments.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsFragment_ViewBinder implements ViewBinder<SettingsFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SettingsFragment target, Object source) {
    // The constructor takes target before finder, unlike bind's parameter order.
    return new SettingsFragment_ViewBinding<>(target, finder, source);
  }
}
