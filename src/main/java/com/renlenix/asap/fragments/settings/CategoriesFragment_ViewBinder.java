/*
 * Lets Butter Knife bind CategoriesFragment views by building a new CategoriesFragment_ViewBinding
 * on each call and returning it as the Unbinder.
 */
package com.renlenix.asap.fragments.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoriesFragment_ViewBinder implements ViewBinder<CategoriesFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CategoriesFragment target, Object source) {
    // The constructor takes target before finder, unlike bind's parameter order.
    return new CategoriesFragment_ViewBinding<>(target, finder, source);
  }
}
