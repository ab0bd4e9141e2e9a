/*
 * Picks the default screen orientation from a boolean resource.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.renlenix.asap.R;

public class OrientationUtils {

    /**
     * Tablets follow the sensor; phones stay in portrait.
     */
    public static int getDefaultOrientation(Context context) {
        // As a resource, is_tablet can differ per configuration qualifier; UNSPECIFIED leaves the
        // choice to the system.
        return context.getResources().getBoolean(R.bool.is_tablet)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
