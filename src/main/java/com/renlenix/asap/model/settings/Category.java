/*
 * Plain mutable holder that bundles a category type with its title, description, drawable resource
 * id and divider flag, all set once by the constructor and then read directly.
 */
package com.renlenix.asap.model.settings;

import com.renlenix.asap.fragments.settings.CategoriesFragment;

public class Category {
    public CategoriesFragment.CategoryType categoryType;
    public String title;
    public String description;
    public int drawableId;
    public boolean showDivider;

    public Category(CategoriesFragment.CategoryType categoryType, String title, String description, int drawableId, boolean showDivider) {
        this.categoryType = categoryType;
        this.title = title;
        this.description = description;
        this.drawableId = drawableId;
        this.showDivider = showDivider;
    }
}
