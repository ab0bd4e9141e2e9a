/*
 * Shows airplane mode as an on/off tile that reads the global setting whenever its state is asked
 * for and sends taps to the system screen.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Apps may not switch airplane mode, so a tap opens its settings screen. The icon is opaque while
 * airplane mode is on and dimmed while it is off.
 */
public class AirplaneController extends QuickSettingController {
    public AirplaneController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        // The tile is tied to its type and to the broadcast the system sends when airplane mode
        // changes.
        redrawOn(QuickSetting.QuickSettingType.AIRPLANE_MODE, Intent.ACTION_AIRPLANE_MODE_CHANGED);
    }

    @Override
    public void handleClick(View view) {
        openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS, view);
    }

    private boolean isOn() {
        // A missing setting reads as 0, so the tile shows off; any value other than 1 also counts
        // as off.
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public State getState(boolean isLight) {
        return onOffState(isLight, R.drawable.qs_light_signal_airplane_disable,
                R.drawable.qs_dark_signal_airplane_disable, isOn());
    }
}
