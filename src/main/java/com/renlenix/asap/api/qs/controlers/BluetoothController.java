package com.renlenix.asap.api.qs.controlers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
    private static final int ALPHA_OFF = 97;

    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private BroadcastReceiver mReceiver;

    public BluetoothController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        if (mAdapter != null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyStateChanged(QuickSetting.QuickSettingType.BLUETOOTH);
                }
            };
            getContext().registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdapter != null;
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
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
            final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, view);
        }
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        state.drawable = getContext().getDrawable(isLight
                ? R.drawable.qs_light_bluetooth_on
                : R.drawable.qs_dark_bluetooth_on).mutate();
        state.drawable.setAlpha(mAdapter != null && mAdapter.isEnabled() ? 255 : ALPHA_OFF);
        return state;
    }
}
