package com.renlenix.asap.api.qs.controlers;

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
 * Apps may not switch airplane mode, so a tap opens its settings screen. The icon is opaque while
 * airplane mode is on and dimmed while it is off.
 */
public class AirplaneController extends QuickSettingController {
    private static final int ALPHA_OFF = 97;

    private BroadcastReceiver mReceiver;

    public AirplaneController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyStateChanged(QuickSetting.QuickSettingType.AIRPLANE_MODE);
            }
        };
        getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void handleClick(View view) {
        final Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, view);
    }

    private boolean isOn() {
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        state.drawable = getContext().getDrawable(isLight
                ? R.drawable.qs_light_signal_airplane_disable
                : R.drawable.qs_dark_signal_airplane_disable).mutate();
        state.drawable.setAlpha(isOn() ? 255 : ALPHA_OFF);
        return state;
    }
}
