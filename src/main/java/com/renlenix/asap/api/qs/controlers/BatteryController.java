/*
 * Tracks the battery charge from the ACTION_BATTERY_CHANGED broadcast and hands the percentage to
 * the tile's State. The constructor registers a receiver and reads the sticky intent it returns,
 * so a level is known before the first getState call. Later broadcasts go through the same
 * readBattery and call notifyStateChanged only when the rounded percentage moves. onDestroy must
 * run to unregister the receiver.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Shows the battery level as a number inside a ring; a tap opens the battery usage screen.
 */
public class BatteryController extends QuickSettingController {
    /**
     * -1 means no level is known yet, or the last broadcast had no usable level or scale;
     * isAvailable treats it as unavailable.
     */
    private int mPercentage = -1;
    private boolean mIsPresent = true;
    private BroadcastReceiver mReceiver;

    public BatteryController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Comparing rounded percentages skips redraws for broadcasts that leave the level
                // unchanged, such as the sticky intent delivered to the receiver again right after
                // registering.
                int previous = mPercentage;
                readBattery(intent);
                if (previous != mPercentage) {
                    notifyStateChanged(QuickSetting.QuickSettingType.BATTERY);
                }
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the current level comes back at once.
        Intent sticky = getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            readBattery(sticky);
        }
    }

    private void readBattery(Intent intent) {
        mIsPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 37 on scale 50 gives round(3700 / 50) = 74. A missing extra (-1) or a
        // zero scale gives -1, so there is never a division by zero.
        mPercentage = (level >= 0 && scale > 0) ? Math.round(level * 100f / scale) : -1;
    }

    /**
     * The arc for a battery level: 0 % gives 0 degrees and 100 % the full 360.
     */
    public static int getBatteryDegrees(int percent) {
        // Input is clamped to 0..100 first: 74 gives round(266.4) = 266, 150 gives 360 and -1
        // gives 0.
        return Math.round(Math.max(0, Math.min(100, percent)) * 3.6f);
    }

    @Override
    public boolean isAvailable() {
        return mIsPresent && mPercentage != -1;
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void handleClick(View view) {
        openSettings(Intent.ACTION_POWER_USAGE_SUMMARY, view);
    }

    @Override
    public State getState(boolean isLight) {
        // No drawable: the tile shows the percentage ring instead.
        final State state = new State();
        state.batteryPercentage = mPercentage;
        return state;
    }
}
