/*
 * Tints a Toolbar's navigation, overflow and menu-item icons with one color filter.
 */
package com.renlenix.asap.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.List;

public class ToolbarColorizeHelper {

    /**
     * Tints the navigation icon, the overflow icon and the icons of the given menu items.
     */
    public static void colorizeToolbar(Toolbar toolbar, int color, List<MenuItem> menuItems) {
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
        for (MenuItem item : menuItems) {
            tint(item.getIcon(), color);
        }
    }

    private static void tint(Drawable drawable, int color) {
        // Null icons, such as a toolbar with no navigation icon or an item without an icon, are
        // skipped.
        if (drawable != null) {
            // mutate gives this drawable its own state, so icons loaded from the same resource
            // elsewhere are not tinted too; SRC_ATOP keeps the icon's alpha shape and fills it
            // with the color.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
