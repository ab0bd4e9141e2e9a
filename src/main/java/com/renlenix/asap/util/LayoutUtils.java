/*
 * Works out how much vertical space a bottom navigation bar takes, guessing the bar's position
 * from the device configuration.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class LayoutUtils {

    /**
     * Height of the navigation bar when it sits at the bottom of the screen, else 0.
     */
    public static int getNavigationBarHeightIfOnBottom(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // A hardware menu key means no bar. Otherwise the bar counts as on the bottom in portrait
        // or square, or on any 600dp+ screen; a 1920x1080 landscape phone returns 0.
        boolean onBottom = !ViewConfiguration.get(context).hasPermanentMenuKey()
                && (dm.widthPixels <= dm.heightPixels || res.getConfiguration().smallestScreenWidthDp >= 600);
        // getIdentifier returns 0 when the system has no such dimen, which also yields 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return onBottom && id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
