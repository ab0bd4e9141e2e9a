/*
 * Converts density-independent pixels to screen pixels.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.util.TypedValue;

public class UnitUtils {

    public static float dipToPixels(Context context, float dipValue) {
        // The result is scaled by display density and not rounded, e.g. 4dp is 8.0px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
