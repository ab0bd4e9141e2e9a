/*
 * Colour choices for a themed component, each holding a full and a short label string resource.
 * Six choices come from the wallpaper palette and four are fixed. QuickThemeManager stores the
 * constant name and reads it back with valueOf, so renaming a constant makes stored values
 * unreadable.
 */
package com.renlenix.asap.api.theme;

import com.renlenix.asap.R;

public enum ComponentColor {
    WALLPAPER_LIGHT_VIBRANT(R.string.component_color_wallpaper_light_vibrant, R.string.component_color_short_wallpaper_light_vibrant),
    WALLPAPER_LIGHT_MUTED(R.string.component_color_wallpaper_light_muted, R.string.component_color_short_wallpaper_light_muted),
    WALLPAPER_VIBRANT(R.string.component_color_wallpaper_vibrant, R.string.component_color_short_wallpaper_vibrant),
    WALLPAPER_MUTED(R.string.component_color_wallpaper_muted, R.string.component_color_short_wallpaper_muted),
    WALLPAPER_DARK_VIBRANT(R.string.component_color_wallpaper_dark_vibrant, R.string.component_color_short_wallpaper_dark_vibrant),
    WALLPAPER_DARK_MUTED(R.string.component_color_wallpaper_dark_muted, R.string.component_color_short_wallpaper_dark_muted),
    DARK(R.string.component_color_dark, R.string.component_color_short_dark),
    LIGHT(R.string.component_color_light, R.string.component_color_short_light),
    BLACK(R.string.component_color_black, R.string.component_color_short_black),
    /**
     * ORIGINAL is the fallback when no colour is stored, and it uses the default label resources.
     */
    ORIGINAL(R.string.component_color_default, R.string.component_color_short_default);

    private int mLabelResource;
    private int mLabelResourceShort;

    ComponentColor(int label, int labelShort) {
        mLabelResource = label;
        mLabelResourceShort = labelShort;
    }

    public int getLabelResource() {
        return mLabelResource;
    }

    public int getLabelResourceShort() {
        return mLabelResourceShort;
    }

    /**
     * True exactly for the six WALLPAPER_* constants, whose real colour depends on the current
     * wallpaper.
     */
    public boolean isFromWallpaper() {
        return this != DARK && this != LIGHT && this != BLACK && this != ORIGINAL;
    }
}
