/*
 * Mirrors the system location switch in its tile without ever changing it. Redraws are tied to
 * both the providers-changed and the mode-changed broadcasts, and getState reads the current state
 * through isOn each time.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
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
    public LocationController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        redrawOn(QuickSetting.QuickSettingType.LOCATION,
                LocationManager.PROVIDERS_CHANGED_ACTION, LocationManager.MODE_CHANGED_ACTION);
    }

    @Override
    public boolean isAvailable() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    @Override
    public void handleClick(View view) {
        openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS, view);
    }

    @SuppressWarnings("deprecation")
    private boolean isOn() {
        // From Android 9, LocationManager.isLocationEnabled gives the master switch; a missing
        // service reads as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        }
        // Before that, the secure LOCATION_MODE setting is read. A missing setting defaults to
        // LOCATION_MODE_OFF, and any other mode counts as on.
        return Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public State getState(boolean isLight) {
        return onOffState(isLight, R.drawable.qs_light_signal_location_disable,
                R.drawable.qs_dark_signal_location_disable, isOn());
    }
}
