/*
 * Blends two ARGB colours by linear interpolation in each of the four channels, alpha included.
 * The setters return this so calls can be chained, and generate reads whatever was set last.
 * Anything left unset is 0, so generate with nothing set returns 0.
 */
package com.renlenix.asap.util;

/**
 * Blends two colours channel by channel; shade 0 gives the from colour and 1 the to colour.
 */
public class ColorShades {

    private int mFromColor;
    private int mToColor;
    /**
     * The blend factor. The shown code does not clamp it.
     */
    private float mShade;

    public ColorShades setFromColor(int fromColor) {
        mFromColor = fromColor;
        return this;
    }

    public ColorShades setToColor(int toColor) {
        mToColor = toColor;
        return this;
    }

    public ColorShades setShade(float shade) {
        mShade = shade;
        return this;
    }

    /**
     * Takes the four 8-bit channels one at a time, blends each, and ORs it back into place. From
     * 0xFF000000 to 0xFFFFFFFF at shade 0.5, each colour channel becomes round(127.5) = 128 and
     * alpha stays 255, which gives 0xFF808080.
     */
    public int generate() {
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            // The unsigned shift keeps alpha's top bit from spreading, so the mask always leaves
            // 0..255.
            int from = (mFromColor >>> shift) & 0xff;
            int to = (mToColor >>> shift) & 0xff;
            // Shifting 255 by 24 sets the sign bit, and in an int that is the intended alpha, not
            // an error.
            color |= Math.round(from + (to - from) * mShade) << shift;
        }
        return color;
    }
}
