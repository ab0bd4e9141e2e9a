/*
 * Turns two stored preferences, an accent name and a dark-theme flag, into Android style resource
 * ids. Each of getHomeTheme, getSettingsTheme and getDialogTheme reads the accent through
 * getAccent and the flag through getUseDarkTheme, then picks one of 28 styles: 14 accents, each
 * with a light and a dark variant. saveAccent and saveUseDarkTheme write the same keys those
 * readers use, all in the default shared preferences. getAccentColor instead asks the context's
 * current theme, so it reflects a chosen style only after that style has been applied to the
 * context.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.renlenix.asap.R;
import com.renlenix.asap.fragments.settings.SettingsFragment;

/**
 * Theming helper class for accessing Preference Settings for Theming
 */
public class ThemeManager {

     /**
      * Accent constants are persisted by name, not by ordinal, so reordering them keeps stored
      * choices valid, but renaming one makes previously saved values fail in getAccent. A new
      * constant also needs a case in both branches of all three theme methods, or those methods
      * return -1 for it.
      */
     public enum Accent {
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

        /**
         * Keeps the R.color resource id, not a resolved ARGB color, so callers still need
         * Resources to turn it into a drawable color.
         */
        Accent(int accentColorResource) {
            mAccentColorResource = accentColorResource;
        }

        private int mAccentColorResource;

        public int getAccentColorResource() {
            return mAccentColorResource;
        }
    }

    /**
     * Returns the home screen style for the stored accent and brightness. With nothing saved,
     * getAccent yields BLUE and getUseDarkTheme yields false, giving R.style.HomeThemeLight_Blue;
     * with TEAL saved and the dark flag true it gives R.style.HomeThemeDark_Teal.
     */
    public static int getHomeTheme(Context context) {
        Accent accent = getAccent(context);
        // The dark flag chooses the branch and the accent chooses the style inside it, so both
        // preferences are read on every call.
        if (getUseDarkTheme(context)) {
            switch (accent) {
                case BLUE:
                    return R.style.HomeThemeDark_Blue;
                case RED:
                    return R.style.HomeThemeDark_Red;
                case TEAL:
                    return R.style.HomeThemeDark_Teal;
                case DEEP_ORANGE:
                    return R.style.HomeThemeDark_DeepOrange;
                case YELLOW:
                    return R.style.HomeThemeDark_Yellow;
                case LIME:
                    return R.style.HomeThemeDark_Lime;
                case INDIGO:
                    return R.style.HomeThemeDark_Indigo;
                case LIGHT_BLUE:
                    return R.style.HomeThemeDark_LightBlue;
                case GREEN:
                    return R.style.HomeThemeDark_Green;
                case DARK_GREEN:
                    return R.style.HomeThemeDark_DarkGreen;
                case GRAY:
                    return R.style.HomeThemeDark_Gray;
                case BROWN:
                    return R.style.HomeThemeDark_Brown;
                case PURPLE:
                    return R.style.HomeThemeDark_Purple;
                case PINK:
                    return R.style.HomeThemeDark_Pink;
            }
        } else {
            switch (accent) {
                case BLUE:
                    return R.style.HomeThemeLight_Blue;
                case RED:
                    return R.style.HomeThemeLight_Red;
                case TEAL:
                    return R.style.HomeThemeLight_Teal;
                case DEEP_ORANGE:
                    return R.style.HomeThemeLight_DeepOrange;
                case YELLOW:
                    return R.style.HomeThemeLight_Yellow;
                case LIME:
                    return R.style.HomeThemeLight_Lime;
                case INDIGO:
                    return R.style.HomeThemeLight_Indigo;
                case LIGHT_BLUE:
                    return R.style.HomeThemeLight_LightBlue;
                case GREEN:
                    return R.style.HomeThemeLight_Green;
                case DARK_GREEN:
                    return R.style.HomeThemeLight_DarkGreen;
                case GRAY:
                    return R.style.HomeThemeLight_Gray;
                case BROWN:
                    return R.style.HomeThemeLight_Brown;
                case PURPLE:
                    return R.style.HomeThemeLight_Purple;
                case PINK:
                    return R.style.HomeThemeLight_Pink;
            }
        }

        // Reached only when the accent has no case in the chosen branch; each of the 14 current
        // constants returns in both branches, so this line is not hit with the current enum.
        return -1;
    }

    /**
     * Same lookup as getHomeTheme over the Settings styles; for the defaults, BLUE and light, it
     * returns R.style.SettingsLight_Blue.
     */
    public static int getSettingsTheme(Context context) {
        Accent accent = getAccent(context);
        if (getUseDarkTheme(context)) {
            switch (accent) {
                case BLUE:
                    return R.style.SettingsDark_Blue;
                case RED:
                    return R.style.SettingsDark_Red;
                case TEAL:
                    return R.style.SettingsDark_Teal;
                case DEEP_ORANGE:
                    return R.style.SettingsDark_DeepOrange;
                case YELLOW:
                    return R.style.SettingsDark_Yellow;
                case LIME:
                    return R.style.SettingsDark_Lime;
                case INDIGO:
                    return R.style.SettingsDark_Indigo;
                case LIGHT_BLUE:
                    return R.style.SettingsDark_LightBlue;
                case GREEN:
                    return R.style.SettingsDark_Green;
                case DARK_GREEN:
                    return R.style.SettingsDark_DarkGreen;
                case GRAY:
                    return R.style.SettingsDark_Gray;
                case BROWN:
                    return R.style.SettingsDark_Brown;
                case PURPLE:
                    return R.style.SettingsDark_Purple;
                case PINK:
                    return R.style.SettingsDark_Pink;
            }
        } else {
            switch (accent) {
                case BLUE:
                    return R.style.SettingsLight_Blue;
                case RED:
                    return R.style.SettingsLight_Red;
                case TEAL:
                    return R.style.SettingsLight_Teal;
                case DEEP_ORANGE:
                    return R.style.SettingsLight_DeepOrange;
                case YELLOW:
                    return R.style.SettingsLight_Yellow;
                case LIME:
                    return R.style.SettingsLight_Lime;
                case INDIGO:
                    return R.style.SettingsLight_Indigo;
                case LIGHT_BLUE:
                    return R.style.SettingsLight_LightBlue;
                case GREEN:
                    return R.style.SettingsLight_Green;
                case DARK_GREEN:
                    return R.style.SettingsLight_DarkGreen;
                case GRAY:
                    return R.style.SettingsLight_Gray;
                case BROWN:
                    return R.style.SettingsLight_Brown;
                case PURPLE:
                    return R.style.SettingsLight_Purple;
                case PINK:
                    return R.style.SettingsLight_Pink;
            }
        }

        // Fallback for an accent without a case; every current constant is covered in both
        // branches above.
        return -1;
    }

    /**
     * Same lookup over the Dialog styles; for example RED with the dark flag set gives
     * R.style.DialogDark_Red.
     */
    public static int getDialogTheme(Context context) {
        Accent accent = getAccent(context);
        if (getUseDarkTheme(context)) {
            switch (accent) {
                case BLUE:
                    return R.style.DialogDark_Blue;
                case RED:
                    return R.style.DialogDark_Red;
                case TEAL:
                    return R.style.DialogDark_Teal;
                case DEEP_ORANGE:
                    return R.style.DialogDark_DeepOrange;
                case YELLOW:
                    return R.style.DialogDark_Yellow;
                case LIME:
                    return R.style.DialogDark_Lime;
                case INDIGO:
                    return R.style.DialogDark_Indigo;
                case LIGHT_BLUE:
                    return R.style.DialogDark_LightBlue;
                case GREEN:
                    return R.style.DialogDark_Green;
                case DARK_GREEN:
                    return R.style.DialogDark_DarkGreen;
                case GRAY:
                    return R.style.DialogDark_Gray;
                case BROWN:
                    return R.style.DialogDark_Brown;
                case PURPLE:
                    return R.style.DialogDark_Purple;
                case PINK:
                    return R.style.DialogDark_Pink;
            }
        } else {
            switch (accent) {
                case BLUE:
                    return R.style.DialogLight_Blue;
                case RED:
                    return R.style.DialogLight_Red;
                case TEAL:
                    return R.style.DialogLight_Teal;
                case DEEP_ORANGE:
                    return R.style.DialogLight_DeepOrange;
                case YELLOW:
                    return R.style.DialogLight_Yellow;
                case LIME:
                    return R.style.DialogLight_Lime;
                case INDIGO:
                    return R.style.DialogLight_Indigo;
                case LIGHT_BLUE:
                    return R.style.DialogLight_LightBlue;
                case GREEN:
                    return R.style.DialogLight_Green;
                case DARK_GREEN:
                    return R.style.DialogLight_DarkGreen;
                case GRAY:
                    return R.style.DialogLight_Gray;
                case BROWN:
                    return R.style.DialogLight_Brown;
                case PURPLE:
                    return R.style.DialogLight_Purple;
                case PINK:
                    return R.style.DialogLight_Pink;
            }
        }

        // Fallback for an accent without a case; all current constants return earlier.
        return -1;
}

    /**
     * Sets the selected Accent Color
     * @param accent the accent enum to set the level to
     * @param context the application context
     */
    public static void saveAccent(Accent accent, Context context) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores toString, which for Accent is the constant name because the enum declares no
        // override, so the valueOf in getAccent can read it back.
        editor.putString(SettingsFragment.SettingType.HIGHLIGHT.getKey(), accent.toString());
        // apply changes the in-memory preferences immediately and writes to disk in the
        // background, so a theme method called right after already sees the new accent.
        editor.apply();
    }

    /**
     * Gets the selected Accent as an Accent enum
     * @param context the Application context for reading Preferences
     * @return Accent level, or BLUE if no value exists in the Preferences
     */
    public static Accent getAccent(Context context) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        // valueOf needs an exact constant name: a missing key falls back to BLUE, but a stored
        // string matching no constant, for example one written by other code under the shared
        // HIGHLIGHT key, makes this throw IllegalArgumentException.
        return Accent.valueOf(prefs.getString(SettingsFragment.SettingType.HIGHLIGHT.getKey(), Accent.BLUE.toString()));
    }

    /**
     * Saves boolean preference if to use the dark background theme.
     * @param useDark boolean to say if to use the dark background theme
     * @param context the application context
     */
    public static void saveUseDarkTheme(boolean useDark, Context context) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under this class's own key, unlike the accent, whose key comes from
        // SettingsFragment.
        editor.putBoolean(PREF_USE_DARK_THEME, useDark);
        editor.apply();
    }

    /**
     * Gets boolean preference if to use the dark background theme.
     * @param context the Application context for reading Preferences
     * @return <code>true</code> if to use the dark background theme, <code>false</code> otherwise
     */
    public static boolean getUseDarkTheme(Context context) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so the light variants are chosen until a dark preference is saved.
        return prefs.getBoolean(PREF_USE_DARK_THEME, false);
    }

    /**
     * Reads the accent from the theme currently applied to the context, not from the accent
     * preference, so before a style from this class is set on that context it reports whatever
     * accent the existing theme defines.
     */
    public static int getAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a reference to a color resource is followed and, for a plain
        // color, data ends up holding the color value itself rather than a resource id.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        // If the theme lacks colorAccent, resolveAttribute leaves the fresh TypedValue untouched
        // and data stays 0.
        return typedValue.data;
    }

    /**
     * Key for the dark-theme flag, shared by saveUseDarkTheme and getUseDarkTheme.
     */
    public static final String PREF_USE_DARK_THEME = "pref_use_dark_theme";

}
