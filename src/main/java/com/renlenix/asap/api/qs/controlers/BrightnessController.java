/*
 * Reads and writes screen brightness in Settings.System and redraws the tile when either the
 * brightness value or the brightness mode changes. Both URIs share one ContentObserver bound to
 * the main looper, so notifyStateChanged runs on the main thread whichever process wrote the
 * setting. A tap moves one step through the cycle and relies on that observer for the redraw.
 * onDestroy must run to unregister the observer.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Cycles the screen brightness through automatic, low and high by writing Settings.System (needs
 * the WRITE_SETTINGS permission, which the user grants on its own settings screen). The icon is
 * opaque in automatic mode and dimmer the lower the manual brightness is.
 */
public class BrightnessController extends QuickSettingController {
    /**
     * Manual levels on the 0..255 scale of SCREEN_BRIGHTNESS; their midpoint (51 + 255) / 2 = 153
     * splits low from high in handleClick.
     */
    private static final int LOW = 51;
    private static final int HIGH = 255;

    private ContentObserver mObserver;

    public BrightnessController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                notifyStateChanged(QuickSetting.QuickSettingType.BRIGHTNESS);
            }
        };
        ContentResolver resolver = getContext().getContentResolver();
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, mObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, mObserver);
    }

    @Override
    public void onDestroy() {
        getContext().getContentResolver().unregisterContentObserver(mObserver);
    }

    private boolean isAutomatic() {
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private int getBrightness() {
        // A missing setting reads as HIGH, so a tap in manual mode then goes to automatic, and the
        // icon draws at alpha 200.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, HIGH);
    }

    @Override
    public void handleClick(View view) {
        if (!canWriteSettings(view)) {
            return;
        }

        // automatic -> low -> high -> automatic
        ContentResolver resolver = getContext().getContentResolver();
        if (isAutomatic()) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, LOW);
        } else if (getBrightness() < (LOW + HIGH) / 2) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, HIGH);
        } else {
            // Only the mode changes here; the stored manual level stays, and the next tap out of
            // automatic resets it to LOW.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        // mutate() keeps setAlpha from changing the drawable state shared with other users of the
        // same resource.
        state.drawable = getContext().getDrawable(isLight
                ? R.drawable.qs_light_brightness_high
                : R.drawable.qs_dark_brightness_high).mutate();
        // Manual levels map to 90..200, below the 255 of automatic mode.
        int level = Math.max(0, Math.min(HIGH, getBrightness()));
        state.drawable.setAlpha(isAutomatic() ? 255 : 90 + 110 * level / HIGH);
        return state;
    }
}
