/*
 * Keeps the auto-rotation tile in step with Settings.System.ACCELEROMETER_ROTATION. A
 * ContentObserver on that one URI, running on the main looper, asks for a redraw on every change,
 * including the tile's own writes. handleClick writes the flipped value and relies on that
 * observer to redraw. onDestroy must run to unregister the observer.
 */
package com.renlenix.asap.api.qs.controlers;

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
 * Switches auto-rotation by writing Settings.System.ACCELEROMETER_ROTATION (needs the
 * WRITE_SETTINGS permission, which the user grants on its own settings screen). The icon is opaque
 * while auto-rotation is on and dimmed while the orientation is locked.
 */
public class RotationController extends QuickSettingController {
    private ContentObserver mObserver;

    public RotationController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                notifyStateChanged(QuickSetting.QuickSettingType.AUTO_ROTATION);
            }
        };
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, mObserver);
    }

    @Override
    public void onDestroy() {
        getContext().getContentResolver().unregisterContentObserver(mObserver);
    }

    private boolean isOn() {
        // 1 means auto-rotate. A missing setting reads as 0, so the tile shows locked and a tap
        // writes 1.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void handleClick(View view) {
        // Without the permission nothing is written and the observer never fires, so the tile
        // keeps its state.
        if (!canWriteSettings(view)) {
            return;
        }
        // The observer reports the change, which redraws the icon.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, isOn() ? 0 : 1);
    }

    @Override
    public State getState(boolean isLight) {
        return onOffState(isLight, R.drawable.qs_light_screen_rotation, R.drawable.qs_dark_screen_rotation, isOn());
    }
}
