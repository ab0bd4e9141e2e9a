/*
 * Reads and writes the chosen theme in SharedPreferences and turns it into a colour for each
 * component. getComponentColor picks a ComponentColor from the current theme: custom themes read
 * per-component preferences, and wallpaper choices are checked against WallpaperThemer.
 * resolveComponentColor then turns that choice into an ARGB int. setQuickTheme writes the theme,
 * its base, the wallpaper flag and the night mode through one editor. The injected fields are
 * filled in the constructor, and every other method depends on them.
 */
package com.renlenix.asap.api.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import java.util.List;

import javax.inject.Inject;

public class QuickThemeManager {
    /**
     * Mirrors the AppCompat night mode last applied by setQuickTheme.
     */
    public static final String PREF_NIGHT_MODE = "pref_night_mode";
    /**
     * Holds a QuickThemeBase name, and an absent or empty value reads as UNSPECIFIED_BASE.
     */
    public static final String PREF_QUICK_THEME_BASE = "pref_quick_theme_base";
    /**
     * Broad light or dark family of a theme, which several themes can share. For example, DEFAULT,
     * LIGHT and WALLPAPER all map to LIGHT_BASE in setQuickTheme.
     */
    public enum QuickThemeBase {
        LIGHT_BASE, DARK_BASE, BLACK_BASE, DAY_NIGHT_BASE, UNSPECIFIED_BASE
    }

    @Inject
    SharedPreferences mPrefs;

    @Inject
    WallpaperThemer mWallpaperThemer;


    private Context mContext;

    public QuickThemeManager(Context context) {
        mContext = context;
        AsapApplication.getAppComponent().inject(this);
    }

    public ComponentColor getComponentColor(Component component) {
        // DAY_NIGHT, DARK and DEFAULT leave every component at ORIGINAL, and LIGHT gives LIGHT to
        // every component. BLACK, WALLPAPER and CUSTOM decide per component.
        switch (getCurrentQuickTheme()) {
            case LIGHT:
                return getLightComponentColor(component);
            case BLACK:
                return getBlackComponentColor(component);
            case WALLPAPER:
                return getWallpaperComponentColor(component);
            case CUSTOM:
                return getCustomComponentColor(component);
            case DAY_NIGHT:
            case DARK:
            case DEFAULT:
            default:
                return ComponentColor.ORIGINAL;
        }
    }

    /**
     * Stores the colour's constant name under the component's key. getCustomComponentColor reads
     * it back, but only while the theme is CUSTOM.
     */
    public void setComponentColor(Component component, ComponentColor color) {
        final SharedPreferences.Editor edit = mPrefs.edit();
        edit.putString(component.getKey(), color.toString());
        edit.apply();
    }

    public QuickTheme getCurrentQuickTheme() {
        // An empty or missing value means DEFAULT. A stored string that is not a QuickTheme name
        // makes valueOf throw IllegalArgumentException.
        String quickTheme = mPrefs.getString(SettingsFragment.SettingType.QUICK_THEME.getKey(), "");
        if (TextUtils.isEmpty(quickTheme)) {
            return QuickTheme.DEFAULT;
        } else {
            return QuickTheme.valueOf(quickTheme);
        }
    }

    public QuickThemeManager.QuickThemeBase getCurrentQuickThemeBase() {
        String quickThemeBase = mPrefs.getString(PREF_QUICK_THEME_BASE, "");
        if (TextUtils.isEmpty(quickThemeBase)) {
            return QuickThemeManager.QuickThemeBase.UNSPECIFIED_BASE;
        } else {
            return QuickThemeManager.QuickThemeBase.valueOf(quickThemeBase);
        }
    }

    /**
     * All preference changes go through one editor and are committed together by apply at the end.
     * The night mode is the exception, since AppCompatDelegate applies it immediately.
     */
    public void setQuickTheme(QuickTheme qt) {
        QuickTheme current = getCurrentQuickTheme();
        QuickThemeBase currentBase = getCurrentQuickThemeBase();

        final SharedPreferences.Editor edit = mPrefs.edit();

        QuickThemeBase base;
        boolean wallpaperEnabled = false;
        // Starts from the current global night mode, so CUSTOM, which sets none, leaves it
        // unchanged.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // Entering CUSTOM from another theme snapshots each component's current colour.
        // getComponentColor still sees the old theme because the editor has not been applied yet.
        // For example, switching from BLACK stores BLACK for CARDS and ORIGINAL for CLOCK.
        // Re-selecting CUSTOM keeps the stored choices.
        if (qt == QuickTheme.CUSTOM && current != QuickTheme.CUSTOM) {
            for (Component component : Component.values()) {
                final ComponentColor componentColor = getComponentColor(component);
                edit.putString(component.getKey(), componentColor.toString());
            }
        }

        // Any non-custom theme drops the per-component keys, so a later switch to CUSTOM starts
        // from that theme's colours.
        if (qt != QuickTheme.CUSTOM) {
            for (Component component : Component.values()) {
                edit.remove(component.getKey());
            }
        }

        edit.putString(SettingsFragment.SettingType.QUICK_THEME.getKey(), qt.toString());
        // Each theme fixes a base and a night mode, and WALLPAPER also turns on wallpaper theming.
        // CUSTOM reaches default and keeps the current base and night mode.
        switch (qt) {
            case DEFAULT:
            case LIGHT:
                base = QuickThemeBase.LIGHT_BASE;
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case BLACK:
                base = QuickThemeBase.BLACK_BASE;
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case WALLPAPER:
                base = QuickThemeBase.LIGHT_BASE;
                wallpaperEnabled = true;
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case DARK:
                base = QuickThemeBase.DARK_BASE;
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case DAY_NIGHT:
                base = QuickThemeBase.DAY_NIGHT_BASE;
                nightMode = AppCompatDelegate.MODE_NIGHT_AUTO;
                break;
            default:
                base = currentBase;
                break;
        }

        // Written only when it changes. For CUSTOM with no base stored, base stays
        // UNSPECIFIED_BASE and nothing is written.
        if (currentBase != base) {
            edit.putString(PREF_QUICK_THEME_BASE, base.toString());
        }

        // Every theme but WALLPAPER leaves the flag false, including CUSTOM.
        if (mPrefs.getBoolean(WallpaperThemer.PREF_WALLPAPER_THEME_ENABLED, false) != wallpaperEnabled) {
            edit.putBoolean(WallpaperThemer.PREF_WALLPAPER_THEME_ENABLED, wallpaperEnabled);
        }

        // Applied globally at once and persisted under PREF_NIGHT_MODE. For example, choosing DARK
        // while in MODE_NIGHT_NO switches to MODE_NIGHT_YES.
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
            edit.putInt(PREF_NIGHT_MODE, nightMode);
        }

        edit.apply();
    }

    /**
     * Reads the component's stored choice and defaults to ORIGINAL when it is empty. An unknown
     * stored name makes valueOf throw.
     */
    private ComponentColor getCustomComponentColor(Component component) {
        final ComponentColor color;
        final String pref = mPrefs.getString(component.getKey(), "");
        if (TextUtils.isEmpty(pref)) {
            color = ComponentColor.ORIGINAL;
        } else {
            color = ComponentColor.valueOf(pref);
        }

        switch (color) {
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_VIBRANT:
                // Fall back to the wallpaper defaults when the stored color can't be extracted
                if (!mWallpaperThemer.isComponentColorAvailable(color)) {
                    return getWallpaperComponentColor(component);
                }
            // A wallpaper colour that is available falls through to here and is returned
            // unchanged, like the fixed colours.
            case DARK:
            case LIGHT:
            case BLACK:
            case ORIGINAL:
            default:
                return color;
        }
    }

    /**
     * Defaults for the wallpaper theme. Drawers and the dock list darker swatches first, while
     * cards list the light muted swatch first. The widget is LIGHT, and clock and other parts keep
     * ORIGINAL. Candidates are passed to firstAvailable in this order.
     */
    private ComponentColor getWallpaperComponentColor(Component component) {
        switch (component) {
            case DRAWERS:
            case DOCK_DRAWER:
                return mWallpaperThemer.firstAvailable(ComponentColor.WALLPAPER_DARK_MUTED,
                        ComponentColor.WALLPAPER_DARK_VIBRANT, ComponentColor.WALLPAPER_MUTED,
                        ComponentColor.WALLPAPER_LIGHT_MUTED);
            case WIDGET:
                return ComponentColor.LIGHT;
            case CARDS:
                return mWallpaperThemer.firstAvailable(ComponentColor.WALLPAPER_LIGHT_MUTED,
                        ComponentColor.WALLPAPER_DARK_MUTED, ComponentColor.WALLPAPER_DARK_VIBRANT,
                        ComponentColor.WALLPAPER_MUTED, ComponentColor.WALLPAPER_LIGHT_VIBRANT,
                        ComponentColor.WALLPAPER_VIBRANT);
            case CLOCK:
            case OTHER:
            default:
                return ComponentColor.ORIGINAL;
        }
    }

    /**
     * Ignores the component, so the LIGHT theme colours every part LIGHT.
     */
    private ComponentColor getLightComponentColor(Component component) {
        return ComponentColor.LIGHT;
    }

    /**
     * CARDS, DRAWERS, DOCK_DRAWER and WIDGET turn BLACK, while CLOCK and OTHER keep ORIGINAL.
     */
    private ComponentColor getBlackComponentColor(Component component) {
        switch (component) {
            case CARDS:
            case DRAWERS:
            case DOCK_DRAWER:
            case WIDGET:
                return ComponentColor.BLACK;
            case CLOCK:
            default:
                return ComponentColor.ORIGINAL;
        }
    }

    /**
     * Dispatches to a per-component resolver. OTHER has no resolver and yields Color.TRANSPARENT,
     * the int 0.
     */
    public int resolveComponentColor(Context context, Component component, ComponentColor componentColor) {
        int color = Color.TRANSPARENT;

        switch (component) {
            case DRAWERS:
                color = resolveDrawerComponentColor(context, componentColor);
                break;
            case DOCK_DRAWER:
                color = resolveDockDrawerComponentColor(context, componentColor);
                break;
            case WIDGET:
                color = resolveWidgetComponentColor(context, componentColor);
                break;
            case CLOCK:
                color = resolveClockComponentColor(context, componentColor);
                break;
            case CARDS:
                color = resolveCardComponentColor(context, componentColor);
                break;
        }

        return color;
    }

    /**
     * Wallpaper choices take their colour from WallpaperThemer, and fixed choices map to colour
     * resources. ORIGINAL reuses the light clock colour.
     */
    private int resolveClockComponentColor(Context context, ComponentColor componentColor) {
        switch (componentColor) {
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
                return mWallpaperThemer.getWallpaperColor(componentColor);
            case BLACK:
                return ContextCompat.getColor(context, R.color.clock_black);
            case DARK:
                return ContextCompat.getColor(context, R.color.clock_dark);
            case LIGHT:
                return ContextCompat.getColor(context, R.color.clock_light);
            case ORIGINAL:
                return ContextCompat.getColor(context, R.color.clock_light);
        }
        return Color.TRANSPARENT;
    }

    /**
     * Same scheme as the clock, using card background resources, and ORIGINAL uses the plain
     * card_background colour.
     */
    private int resolveCardComponentColor(Context context, ComponentColor componentColor) {
        switch (componentColor) {
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
                return mWallpaperThemer.getWallpaperColor(componentColor);
            case BLACK:
                return ContextCompat.getColor(context, R.color.card_background_black);
            case DARK:
                return ContextCompat.getColor(context, R.color.card_background_dark);
            case LIGHT:
                return ContextCompat.getColor(context, R.color.card_background_light);
            case ORIGINAL:
                return ContextCompat.getColor(context, R.color.card_background);
        }
        return Color.TRANSPARENT;
    }

    /**
     * Same scheme using dock drawer resources, and ORIGINAL uses the plain dock_drawer colour.
     */
    private int resolveDockDrawerComponentColor(Context context, ComponentColor componentColor) {
        switch (componentColor) {
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
                return mWallpaperThemer.getWallpaperColor(componentColor);
            case BLACK:
                return ContextCompat.getColor(context, R.color.dock_drawer_black);
            case DARK:
                return ContextCompat.getColor(context, R.color.dock_drawer_dark);
            case LIGHT:
                return ContextCompat.getColor(context, R.color.dock_drawer_light);
            case ORIGINAL:
                return ContextCompat.getColor(context, R.color.dock_drawer);
        }
        return Color.TRANSPARENT;
    }

    /**
     * Unlike the other resolvers, the result always gets alpha 248 of 255 (about 97% opaque),
     * replacing any alpha it had. For example, 0xFF336699 becomes 0xF8336699.
     */
    private int resolveWidgetComponentColor(Context context, ComponentColor componentColor) {
        int color = Color.TRANSPARENT;
        switch (componentColor) {
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
                color = mWallpaperThemer.getWallpaperColor(componentColor);
                break;
            case BLACK:
                color = ContextCompat.getColor(context, R.color.widget_background_black);
                break;
            case DARK:
                color = ContextCompat.getColor(context, R.color.widget_background_dark);
                break;
            case LIGHT:
                color = ContextCompat.getColor(context, R.color.widget_background_light);
                break;
            case ORIGINAL:
                color = ContextCompat.getColor(context, R.color.widget_background);
                break;
        }

        return ColorUtils.setAlphaComponent(color, 248);
    }

    /**
     * DARK and ORIGINAL both map to the plain drawers colour.
     */
    private int resolveDrawerComponentColor(Context context, ComponentColor componentColor) {
        switch (componentColor) {
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
                return mWallpaperThemer.getWallpaperColor(componentColor);
            case BLACK:
                return ContextCompat.getColor(context, R.color.drawers_black);
            case DARK:
            case ORIGINAL:
                return ContextCompat.getColor(context, R.color.drawers);
            case LIGHT:
                return ContextCompat.getColor(context, R.color.drawers_light);
        }
        return Color.TRANSPARENT;
    }

    /**
     * Appends LIGHT, DARK, BLACK and ORIGINAL after the wallpaper colours WallpaperThemer returns,
     * so wallpaper options come first. The component argument does not change the result. The
     * returned list must be mutable, since add is called on it.
     */
    public List<ComponentColor> getAvailableComponentColors(Component component) {
        List<ComponentColor> availableColors = mWallpaperThemer.getAvailableWallpaperComponentColors();
        availableColors.add(ComponentColor.LIGHT);
        availableColors.add(ComponentColor.DARK);
        availableColors.add(ComponentColor.BLACK);
        availableColors.add(ComponentColor.ORIGINAL);
        return availableColors;
    }
}
