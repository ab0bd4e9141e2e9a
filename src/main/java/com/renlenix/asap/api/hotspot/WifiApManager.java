package com.renlenix.asap.api.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * WifiApManager is a utility class to control android device's wifi access point.
 *
 */
public class WifiApManager {

    /**
     * Checks to see if the AP state is currently enabled.
     * @param context application context
     * @return <code>true</code> if AP is currently enabled, <code>false</code> otherwise
     */
    public static boolean isApOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean bResult = false;
        try {
            // isWifiApEnabled is looked up by reflection on the runtime WifiManager class. Any
            // failure, such as a missing method, denied access or a null result that cannot be
            // unboxed, is caught and reported as false. So false also means "could not tell".
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            bResult = (Boolean) method.invoke(wifiManager);
        } catch (Throwable ignored) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * Toggle the current access point state
     * <p>
     * if {@link #isApOn(android.content.Context)} returns <code>true<code/>, then disable ap.
     * if {@link #isApOn(android.content.Context)} returns <code>false<code/>, then enable ap.
     * @param context application context
     * @return <code>true</code> if access point is toggled. <code>false</code> otherwise
     */
    public static boolean toggleApState(Context context) {
        // The result is false only when an exception reaches the catch. A successful invoke does
        // not confirm that the AP state actually changed.
        boolean result = true;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            if (isApOn(context)) {
                wifiManager.setWifiEnabled(false);
            }
            // getMethod finds only public methods, unlike the getDeclaredMethod lookup in isApOn.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The target state is computed after the Wi-Fi step above, as the inverse of isApOn at
            // this moment.
            method.invoke(wifiManager, null, !isApOn(context));
        } catch (Exception e) {
            Timber.e(e, "unable to toggle wifi ap state");
            result = false;
        }
        return result;
    }


}
