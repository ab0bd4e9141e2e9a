/*
 * Colour helpers for theming. Two brightness tests share one weighted-luma formula, a helper mixes
 * a colour with white, and two methods tint an ImageView or a drawable with a colour.
 */
package com.renlenix.asap.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

public class ColorUtil {

    /**
     * Perceived brightness 0..1 (ITU-R BT.601 weights).
     */
    private static double brightness(int color) {
        // Pure white gives (0.299 + 0.587 + 0.114) × 255 / 255 = 1.0. Pure red gives 0.299.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    public static boolean isColorLight(int color) {
        // Pure red, at 0.299, is not light, so text on it would be treated as sitting on a dark
        // colour.
        return brightness(color) >= 0.5;
    }

    public static boolean isColorVeryLight(int color) {
        // A mid grey of 128 gives about 0.50, which is light but not very light.
        return brightness(color) >= 0.8;
    }

    /**
     * Mixes the colour with white. The fractional part of factor is the share of white, so 0.85f
     * gives a very light tint, 1.03f a slight and 1.1f a stronger lightening. Alpha is kept.
     */
    public static int lightenColor(int color, float factor) {
        // Only the fractional part is used, so a whole factor such as 1f or 2f adds no white and
        // returns the colour unchanged.
        float white = factor % 1f;
        // With factor 1.1f, the red channel of 100 becomes 100 + 155 × 0.1 = 115.5, which rounds
        // to 116.
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) + (255 - Color.red(color)) * white),
                Math.round(Color.green(color) + (255 - Color.green(color)) * white),
                Math.round(Color.blue(color) + (255 - Color.blue(color)) * white));
    }

    public static void setColor(ImageView imageView, int color) {
        // SRC_IN paints the colour wherever the image has pixels, using the image's alpha as a
        // mask.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Fills a shape drawable with the colour; other drawables get a colour filter.
     */
    public static void setShapeColor(Drawable drawable, int color) {
        // A null drawable falls through every branch, so nothing happens.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
            // Setting the Paint colour directly does not redraw by itself, so the drawable is
            // invalidated here.
            drawable.invalidateSelf();
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        } else if (drawable != null) {
            // Any other drawable keeps its shape, and its opaque pixels take the colour.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
