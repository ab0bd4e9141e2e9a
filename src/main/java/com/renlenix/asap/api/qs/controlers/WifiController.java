/*
 * Tile controller for Wi‑Fi that caches three pieces of radio state and maps them to an icon. A
 * broadcast receiver registered in the constructor updates these fields. Each handled broadcast
 * updates one field and calls notifyStateChanged for the WIFI tile, so the owner can ask getState
 * again. A click toggles Wi‑Fi through WifiManager, and the icon follows only when the resulting
 * broadcast arrives. The receiver stays registered until onDestroy unregisters it.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

public class WifiController extends QuickSettingController {
    /**
     * Starts true, so until a state broadcast arrives the tile is shown as enabled.
     */
    private boolean mIsEnabled = true;
    /**
     * Signal bucket from 0 to 4, as produced by calculateSignalLevel with five levels, and
     * getState has one case per value.
     */
    private int mWifiLevel = 0;
    /**
     * Starts true, so until a connectivity broadcast arrives the tile shows a signal icon rather
     * than the disconnected one.
     */
    private boolean mIsConnected = true;
    /**
     * Kept so onDestroy can unregister the same instance that setup registered.
     */
    private BroadcastReceiver mReceiver;

    public WifiController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        // Registers at construction, so each instance needs a later onDestroy to release its
        // receiver.
        setup();
    }

    /**
     * Call once per instance: onDestroy unregisters only the receiver currently held in mReceiver.
     */
    public void setup() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // A missing extra reads as WIFI_STATE_UNKNOWN and counts as disabled.
                    // Intermediate states such as enabling or disabling also count as disabled.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    mIsEnabled = (wifiState == WifiManager.WIFI_STATE_ENABLED);
                    notifyStateChanged(QuickSetting.QuickSettingType.WIFI);
                } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                    final WifiManager wifiManager = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // Maps the RSSI of the current connection to a level from 0 to 4. The extras
                    // of the intent itself are not read.
                    mWifiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                    notifyStateChanged(QuickSetting.QuickSettingType.WIFI);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager connectionManager = (ConnectivityManager)
                            getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Queries the Wi‑Fi network specifically, so a change on any network type
                    // re-evaluates only whether Wi‑Fi is connected.
                    final NetworkInfo networkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mIsConnected = networkInfo.isConnected();
                    notifyStateChanged(QuickSetting.QuickSettingType.WIFI);
                }
            }
        };

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered on getContext(), so onDestroy must unregister on that same context.
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void handleClick(View view) {
        final WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Toggles from the live system state rather than from mIsEnabled. The cached field changes
        // only when WIFI_STATE_CHANGED_ACTION is delivered.
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        // Precedence is disabled icon first, then the no-connection icon, then the signal icon for
        // the level. For example, enabled, connected and level 3 give qs_light_wifi_full_3 in the
        // light variant.
        if (mIsEnabled) {
            if (mIsConnected) {
                switch (mWifiLevel) {
                    case 0:
                        if (isLight) {
                            state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_full_0);
                        } else {
                            state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_full_0);
                        }
                        break;
                    case 1:
                        if (isLight) {
                            state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_full_1);
                        } else {
                            state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_full_1);
                        }
                        break;
                    case 2:
                        if (isLight) {
                            state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_full_2);
                        } else {
                            state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_full_2);
                        }
                        break;
                    case 3:
                        if (isLight) {
                            state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_full_3);
                        } else {
                            state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_full_3);
                        }
                        break;
                    case 4:
                        if (isLight) {
                            state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_full_4);
                        } else {
                            state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_full_4);
                        }
                        break;
                }
            } else {
                if (isLight) {
                    state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_0);
                } else {
                    state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_0);
                }
            }
        } else {
            if (isLight) {
                state.drawable = getContext().getDrawable(R.drawable.qs_light_wifi_disabled);
            } else {
                state.drawable = getContext().getDrawable(R.drawable.qs_dark_wifi_disabled);
            }
        }
        return state;
    }
}
