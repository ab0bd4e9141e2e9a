/*
 * Selectable themes, each with a title and description string resource and a flag marking it as
 * paid. QuickThemeManager stores the constant name in preferences.
 */
package com.renlenix.asap.api.theme;

import com.renlenix.asap.R;

public enum QuickTheme {
    DEFAULT(false, R.string.theme_default, R.string.theme_default_description),
    LIGHT(false, R.string.theme_light, R.string.theme_light_description),
    DARK(false, R.string.theme_dark, R.string.theme_dark_description),
    BLACK(false, R.string.theme_black, R.string.theme_black_description),
    DAY_NIGHT(false, R.string.theme_day_night, R.string.theme_day_night_description),
    WALLPAPER(false, R.string.theme_wallpaper, R.string.theme_wallpaper_description),
    /**
     * CUSTOM is the only paid theme, and the only one whose per-component colours stay in
     * preferences.
     */
    CUSTOM(true, R.string.theme_custom, R.string.theme_custom_description);

    private boolean mPaidFeature;
    private int mTitle;
    private int mDescription;

    QuickTheme(boolean paidFeature, int title, int description) {
        mPaidFeature = paidFeature;
        mTitle = title;
        mDescription = description;
    }

    public boolean isPaidFeature() {
        return mPaidFeature;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getDescription() {
        return mDescription;
    }
}
