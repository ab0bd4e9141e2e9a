package com.renlenix.asap.api.qs.controlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Apps may not switch location, so a tap opens the location settings screen. The icon is opaque
 * while location is on and dimmed while it is off.
 */
public class LocationController extends QuickSettingController {
    private static final int ALPHA_OFF = 97;

    private BroadcastReceiver mReceiver;

    public LocationController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyStateChanged(QuickSetting.QuickSettingType.LOCATION);
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public boolean isAvailable() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void handleClick(View view) {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, view);
    }

    @SuppressWarnings("deprecation")
    private boolean isOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        }
        return Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        state.drawable = getContext().getDrawable(isLight
                ? R.drawable.qs_light_signal_location_disable
                : R.drawable.qs_dark_signal_location_disable).mutate();
        state.drawable.setAlpha(isOn() ? 255 : ALPHA_OFF);
        return state;
    }
}
