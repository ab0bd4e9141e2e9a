package com.renlenix.asap.api.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import javax.inject.Inject;

/**
 * A class for managing color accent preferences and choosing the theme resources that match the
 * accent and quick theme preferences.
 */
public class ThemeManager {
    /** An enum for storing the color accent value and color resource id for each color accent. */
    public enum Accent {
        /**
         * Saved by constant name, not by position, so reordering is harmless. Renaming or removing
         * a constant makes getAccent throw for users who saved the old name.
         */
        BLUE(R.color.accent_blue),
        RED(R.color.accent_red),
        TEAL(R.color.accent_teal),
        DEEP_ORANGE(R.color.accent_deep_orange),
        YELLOW(R.color.accent_yellow),
        LIME(R.color.accent_lime),
        INDIGO(R.color.accent_indigo),
        LIGHT_BLUE(R.color.accent_light_blue),
        GREEN(R.color.accent_green),
        DARK_GREEN(R.color.accent_dark_green),
        GRAY(R.color.accent_grey),
        BROWN(R.color.accent_brown),
        PURPLE(R.color.accent_purple),
        PINK(R.color.accent_pink);

        private int mAccentColorResource;

        /**
         * Adding a constant also needs a matching case in getHomeTheme, getSettingsTheme and
         * getDialogTheme, or those return -1 for it.
         */
        Accent(int accentColorRes) {
            mAccentColorResource = accentColorRes;
        }

        public int getAccentColorResource() {
            return mAccentColorResource;
        }
    }

    @Inject
    SharedPreferences mPrefs;
    @Inject
    QuickThemeManager mQuickThemeManager;

    /**
     * Injection runs here, so both fields are set before any method runs. The application
     * component must already exist.
     */
    public ThemeManager() {
        AsapApplication.getAppComponent().inject(this);
    }

    /**
     * Gets the theme resource id to correspond with the color accent user preference for the main
     * interface.
     *
     * @return The theme resource corresponding to the Accent user preference.
     */
    public int getHomeTheme() {
        // getAccent never returns null: it returns a constant or throws. So this switch cannot
        // fail on a null value.
        Accent accent = getAccent();
        switch (accent) {
            case BLUE:
                return R.style.HomeTheme_Blue;
            case RED:
                return R.style.HomeTheme_Red;
            case TEAL:
                return R.style.HomeTheme_Teal;
            case DEEP_ORANGE:
                return R.style.HomeTheme_DeepOrange;
            case YELLOW:
                return R.style.HomeTheme_Yellow;
            case LIME:
                return R.style.HomeTheme_Lime;
            case INDIGO:
                return R.style.HomeTheme_Indigo;
            case LIGHT_BLUE:
                return R.style.HomeTheme_LightBlue;
            case GREEN:
                return R.style.HomeTheme_Green;
            case DARK_GREEN:
                return R.style.HomeTheme_DarkGreen;
            case GRAY:
                return R.style.HomeTheme_Gray;
            case BROWN:
                return R.style.HomeTheme_Brown;
            case PURPLE:
                return R.style.HomeTheme_Purple;
            case PINK:
                return R.style.HomeTheme_Pink;
            // Reached only by a constant with no case above. Callers get -1 rather than a style
            // id.
            default:
                return -1;
        }
    }

    /**
     * Gets the theme resource id to correspond with the quick theme and color accent user
     * preference for the settings page.
     *
     * @return The theme resource corresponding to the quick theme and Accent user preference.
     */
    public int getSettingsTheme() {
        // Only BLACK_BASE selects the black styles. Every other quick theme base uses the plain
        // ones.
        QuickThemeManager.QuickThemeBase theme = mQuickThemeManager.getCurrentQuickThemeBase();
        Accent accent = getAccent();

        if (theme == QuickThemeManager.QuickThemeBase.BLACK_BASE) {
            switch (accent) {
                case BLUE:
                    return R.style.SettingsThemeBlack_Blue;
                case RED:
                    return R.style.SettingsThemeBlack_Red;
                case TEAL:
                    return R.style.SettingsThemeBlack_Teal;
                case DEEP_ORANGE:
                    return R.style.SettingsThemeBlack_DeepOrange;
                case YELLOW:
                    return R.style.SettingsThemeBlack_Yellow;
                case LIME:
                    return R.style.SettingsThemeBlack_Lime;
                case INDIGO:
                    return R.style.SettingsThemeBlack_Indigo;
                case LIGHT_BLUE:
                    return R.style.SettingsThemeBlack_LightBlue;
                case GREEN:
                    return R.style.SettingsThemeBlack_Green;
                case DARK_GREEN:
                    return R.style.SettingsThemeBlack_DarkGreen;
                case GRAY:
                    return R.style.SettingsThemeBlack_Gray;
                case BROWN:
                    return R.style.SettingsThemeBlack_Brown;
                case PURPLE:
                    return R.style.SettingsThemeBlack_Purple;
                case PINK:
                    return R.style.SettingsThemeBlack_Pink;
                default:
                    break;
            }

            // Same as getHomeTheme: -1 only for an accent that has no case in this switch.
            return -1;
        } else {
            switch (accent) {
                case BLUE:
                    return R.style.SettingsTheme_Blue;
                case RED:
                    return R.style.SettingsTheme_Red;
                case TEAL:
                    return R.style.SettingsTheme_Teal;
                case DEEP_ORANGE:
                    return R.style.SettingsTheme_DeepOrange;
                case YELLOW:
                    return R.style.SettingsTheme_Yellow;
                case LIME:
                    return R.style.SettingsTheme_Lime;
                case INDIGO:
                    return R.style.SettingsTheme_Indigo;
                case LIGHT_BLUE:
                    return R.style.SettingsTheme_LightBlue;
                case GREEN:
                    return R.style.SettingsTheme_Green;
                case DARK_GREEN:
                    return R.style.SettingsTheme_DarkGreen;
                case GRAY:
                    return R.style.SettingsTheme_Gray;
                case BROWN:
                    return R.style.SettingsTheme_Brown;
                case PURPLE:
                    return R.style.SettingsTheme_Purple;
                case PINK:
                    return R.style.SettingsTheme_Pink;
                default:
                    break;
            }

            return -1;
        }
    }

    /**
     * Gets the theme resource id to correspond with the quick theme and color accent user
     * preference for dialog pages.
     *
     * @return The theme resource corresponding to the quick theme and Accent user preference.
     */
    public int getDialogTheme() {
        // Same split as getSettingsTheme: BLACK_BASE picks the black dialog styles, anything else
        // the plain ones.
        QuickThemeManager.QuickThemeBase theme = mQuickThemeManager.getCurrentQuickThemeBase();
        Accent accent = getAccent();

        if (theme == QuickThemeManager.QuickThemeBase.BLACK_BASE) {
            switch (accent) {
                case BLUE:
                    return R.style.DialogThemeBlack_Blue;
                case RED:
                    return R.style.DialogThemeBlack_Red;
                case TEAL:
                    return R.style.DialogThemeBlack_Teal;
                case DEEP_ORANGE:
                    return R.style.DialogThemeBlack_DeepOrange;
                case YELLOW:
                    return R.style.DialogThemeBlack_Yellow;
                case LIME:
                    return R.style.DialogThemeBlack_Lime;
                case INDIGO:
                    return R.style.DialogThemeBlack_Indigo;
                case LIGHT_BLUE:
                    return R.style.DialogThemeBlack_LightBlue;
                case GREEN:
                    return R.style.DialogThemeBlack_Green;
                case DARK_GREEN:
                    return R.style.DialogThemeBlack_DarkGreen;
                case GRAY:
                    return R.style.DialogThemeBlack_Gray;
                case BROWN:
                    return R.style.DialogThemeBlack_Brown;
                case PURPLE:
                    return R.style.DialogThemeBlack_Purple;
                case PINK:
                    return R.style.DialogThemeBlack_Pink;
                default:
                    break;
            }

            return -1;
        } else {
            switch (accent) {
                case BLUE:
                    return R.style.DialogTheme_Blue;
                case RED:
                    return R.style.DialogTheme_Red;
                case TEAL:
                    return R.style.DialogTheme_Teal;
                case DEEP_ORANGE:
                    return R.style.DialogTheme_DeepOrange;
                case YELLOW:
                    return R.style.DialogTheme_Yellow;
                case LIME:
                    return R.style.DialogTheme_Lime;
                case INDIGO:
                    return R.style.DialogTheme_Indigo;
                case LIGHT_BLUE:
                    return R.style.DialogTheme_LightBlue;
                case GREEN:
                    return R.style.DialogTheme_Green;
                case DARK_GREEN:
                    return R.style.DialogTheme_DarkGreen;
                case GRAY:
                    return R.style.DialogTheme_Gray;
                case BROWN:
                    return R.style.DialogTheme_Brown;
                case PURPLE:
                    return R.style.DialogTheme_Purple;
                case PINK:
                    return R.style.DialogTheme_Pink;
                default:
                    break;
            }

            return -1;
        }
    }

    /**
     * Gets the theme resource id to correspond with the quick theme user preference for popups.
     *
     * @return The theme resource corresponding to the quick theme user preference.
     */
    public int getPopupTheme() {
        QuickThemeManager.QuickThemeBase theme = mQuickThemeManager.getCurrentQuickThemeBase();

        // Only BLACK_BASE has a popup style. Other bases get 0, not -1 as in the other getters,
        // and 0 is never a valid resource id.
        switch (theme) {
            case BLACK_BASE:
                return R.style.PopupBlack;
            default:
                return 0;
        }
    }

    /**
     * Saves the passed in color accent value as a user preference.
     *
     * @param color The Accent color to save.
     */
    public void saveAccent(Accent color) {
        // apply() updates the in-memory preferences at once and writes to disk later. So a
        // getAccent call right after this already sees the new accent. A null color throws on
        // toString().
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(SettingsFragment.SettingType.HIGHLIGHT.getKey(), color.toString());
        editor.apply();
    }

    /**
     * Gets the saved Accent user preference.
     *
     * @return The saved Accent user preference.
     */
    public Accent getAccent() {
        // With no saved value this falls back to BLUE. A saved string that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return Accent.valueOf(mPrefs.getString(
                SettingsFragment.SettingType.HIGHLIGHT.getKey(),
                Accent.BLUE.toString()));
    }

    /**
     * Gets the accent color of the given context's current theme.
     *
     * @param context The Context to get the activity's current theme from.
     * @return The accent color for the current color accent theme.
     */
    public int getAccentColor(Context context) {
        // Reads the accent from the theme applied to this context, not from the saved preference.
        // The two differ until the context is re-themed.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, a reference chain is followed to the final value. If the
        // attribute is absent, data keeps its initial 0.
        theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);

        return typedValue.data;
    }

    /** Status-bar colour of the context's theme (android:statusBarColor), e.g. during an action mode. */
    public int getStatusBarColor(Context context) {
        return resolveThemeColor(context, android.R.attr.statusBarColor);
    }

    /** Toolbar colour during an action mode: the theme's accent. */
    public int getToolbarColor(Context context) {
        return resolveThemeColor(context, android.R.attr.colorAccent);
    }

    public int getPrimaryDarkColor(Context context) {
        return resolveThemeColor(context, android.R.attr.colorPrimaryDark);
    }

    public int getPrimaryColor(Context context) {
        return resolveThemeColor(context, android.R.attr.colorPrimary);
    }

    /** Resolves a colour attribute like getAccentColor does; 0 when the theme lacks it. */
    private int resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
