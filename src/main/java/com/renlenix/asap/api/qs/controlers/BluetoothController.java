/*
 * Drives the Bluetooth tile from the default BluetoothAdapter, which is null on devices without
 * Bluetooth, so every method checks for that before touching it. A tap only starts an asynchronous
 * enable or disable, and the state broadcast wired up in the constructor brings the redraw.
 */
package com.renlenix.asap.api.qs.controlers;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Switches Bluetooth through the BluetoothAdapter (BLUETOOTH and BLUETOOTH_ADMIN permissions).
 * The icon is opaque while Bluetooth is on and dimmed while it is off.
 */
public class BluetoothController extends QuickSettingController {
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        // Without an adapter no state broadcast is wired up, and isAvailable reports false.
        if (mAdapter != null) {
            redrawOn(QuickSetting.QuickSettingType.BLUETOOTH, BluetoothAdapter.ACTION_STATE_CHANGED);
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdapter != null;
    }

    @Override
    public void handleClick(View view) {
        if (mAdapter == null) {
            return;
        }
        // The icon changes when ACTION_STATE_CHANGED arrives. If the system refuses the switch,
        // the Bluetooth settings screen opens instead.
        boolean started = mAdapter.isEnabled() ? mAdapter.disable() : mAdapter.enable();
        if (!started) {
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS, view);
        }
    }

    @Override
    public State getState(boolean isLight) {
        // isEnabled is true only once the adapter is fully on, so while it is turning on or off
        // the tile draws the off state.
        return onOffState(isLight, R.drawable.qs_light_bluetooth_on, R.drawable.qs_dark_bluetooth_on,
                mAdapter != null && mAdapter.isEnabled());
    }
}
