/*
 * Reports and switches the Wi-Fi hotspot for its tile. The on/off state comes from
 * WifiApManager.isApOn, and redraws follow the hidden AP-state broadcast registered in the
 * constructor. Availability checks only for Wi-Fi hardware, not for hotspot support.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.hotspot.WifiApManager;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Switches the Wi-Fi hotspot through WifiApManager. From Android 8.0 apps can no longer do that,
 * and a failed switch on older versions also ends there: the wireless settings screen opens. The
 * icon is opaque while the hotspot is on and dimmed while it is off.
 */
public class HotspotController extends QuickSettingController {
    /**
     * WifiManager.WIFI_AP_STATE_CHANGED_ACTION, which is hidden from the SDK.
     */
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    public HotspotController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        redrawOn(QuickSetting.QuickSettingType.WIFI_HOTSPOT, WIFI_AP_STATE_CHANGED_ACTION);
    }

    @Override
    public boolean isAvailable() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    @Override
    public void handleClick(View view) {
        // The version test comes first, so toggleApState is never called from Android 8.0 on. On
        // older versions a false return means the switch did not happen, and control falls through
        // to the settings screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && WifiApManager.toggleApState(getApplicationContext())) {
            return;
        }
        openSettings(Settings.ACTION_WIRELESS_SETTINGS, view);
    }

    @Override
    public State getState(boolean isLight) {
        return onOffState(isLight, R.drawable.qs_light_hotspot_disable, R.drawable.qs_dark_hotspot_disable,
                WifiApManager.isApOn(getApplicationContext()));
    }
}
