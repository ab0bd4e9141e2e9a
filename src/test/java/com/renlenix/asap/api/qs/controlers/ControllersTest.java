/*
 * Drives quick-setting taps through the manager the way the drawer does, then reads the results
 * back from the system settings store. The proxy callback records every intent the manager asks to
 * start. That lets a test tell a direct settings write apart from a request for permission. JUnit
 * builds a new instance for each test, so the recorded intents and the manager never carry over
 * between tests.
 */
package com.renlenix.asap.api.qs.controlers;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSetting.QuickSettingType;
import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.fragments.QuickSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mContext.getContentResolver();
    /**
     * Intents passed to requestStartActivity, in call order. It stays empty when every tap could
     * write its setting directly.
     */
    private final List<Intent> mStarted = new ArrayList<>();
    private final QuickSettingsManager mManager = new QuickSettingsManager(mContext);

    {
        // The instance initializer runs after the field initializers above, so the manager and the
        // list already exist when the proxy is registered. The proxy implements the whole callback
        // interface, records only requestStartActivity and returns null from every call.
        mManager.registerCallback((QuickSettingsFragment.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{QuickSettingsFragment.Callback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestStartActivity")) {
                        mStarted.add((Intent) args[0]);
                    }
                    return null;
                }));
    }

    private void tap(QuickSettingType type) {
        // Each tap uses a new visible tile of the given type and null as the second argument, so
        // only the type decides which controller acts.
        mManager.onClick(new QuickSetting(type, true), null);
    }

    @Test
    public void rotationTapFlipsAutoRotationAndAsksForWritePermissionWhenDenied() throws Exception {
        tap(QuickSettingType.AUTO_ROTATION);
        assertEquals(1, Settings.System.getInt(mResolver, Settings.System.ACCELEROMETER_ROTATION));
        tap(QuickSettingType.AUTO_ROTATION);
        assertEquals(0, Settings.System.getInt(mResolver, Settings.System.ACCELEROMETER_ROTATION));

        // Marking WRITE_SETTINGS as errored makes the app look as if it lacks permission to change
        // system settings. The next tap must then leave rotation at 0 and ask to open the
        // manage-write-settings screen instead.
        shadowOf(mContext.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), mContext.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(QuickSettingType.AUTO_ROTATION);
        assertEquals(0, Settings.System.getInt(mResolver, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, mStarted.get(0).getAction());
    }

    @Test
    public void brightnessTapCyclesAutomaticLowHigh() throws Exception {
        // Starting in automatic mode fixes where the cycle begins: automatic, then manual low,
        // then manual higher, then automatic again.
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        tap(QuickSettingType.BRIGHTNESS);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // The low level is read after the first tap, so the second tap is only checked for going
        // higher, not against a fixed number.
        int low = Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS);
        tap(QuickSettingType.BRIGHTNESS);
        assertTrue(Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS) > low);
        tap(QuickSettingType.BRIGHTNESS);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // No app-op was marked as errored here, so none of the three taps may fall back to the
        // permission screen.
        assertTrue(mStarted.isEmpty());
    }
}
