/*
 * Stand-in for the TextDrawable library's colour picker
 * (com.amulyakhare.textdrawable.util.ColorGenerator), written from this app's callers.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour from a fixed palette by a key, so the same key always gets the same colour.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5,
            0xff039be5, 0xff00897b, 0xff43a047, 0xff7cb342, 0xfff4511e, 0xff6d4c41,
            0xff546e7a));

    private final List<Integer> mColors;

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(Object key) {
        // Taking the remainder before Math.abs keeps even an Integer.MIN_VALUE hash inside the
        // palette; the library takes Math.abs first.
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }
}
