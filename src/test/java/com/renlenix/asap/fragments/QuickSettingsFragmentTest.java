/*
 * Robolectric tests of the quick-settings drawer. Each test starts the home activity through
 * StartApp and opens the right drawer. It then reads the tiles back from the fragment's
 * RecyclerView by mapping each laid-out child to its entry in mQuickSettings. Taps go through a
 * tile's item view, and state changes arrive as real broadcasts; after each, settle() runs the
 * main looper so the fragment's redraw has happened before any assertion. Device hardware comes
 * from the Phone application, whose setup runs before the app's own onCreate. The last test swaps
 * Phone for the bare TestAsapApplication to check that tiles of missing hardware disappear.
 */
package com.renlenix.asap.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.qs.QuickSetting.QuickSettingType;
import com.renlenix.asap.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renlenix.asap.api.qs.QuickSetting.QuickSettingType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The right drawer's quick settings on a tall phone, so that all twelve tiles are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuickSettingsFragmentTest.Phone.class, qualifiers = "h1000dp")
public class QuickSettingsFragmentTest {

    /** A phone with every quick-settings device: battery at 57 %, a back camera with a flash, NFC and location. */
    public static class Phone extends TestAsapApplication {
        /**
         * The fake devices are registered before super.onCreate(), so the app finds them when it
         * starts. Because the battery broadcast is sticky, a later registerReceiver for
         * ACTION_BATTERY_CHANGED returns it at once, with level 57 of scale 100.
         */
        @Override
        public void onCreate() {
            sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
            // A default characteristics object is given a flash and a back-facing lens, then
            // registered under camera id "0". That is the id whose torch mode the toggle test
            // reads.
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            shadowOf((CameraManager) getSystemService(CAMERA_SERVICE)).addCamera("0", camera);
            // NFC needs both the shadow adapter's hardware flag and the package-manager feature,
            // while location needs only the feature. Without them the NFC and LOCATION tiles are
            // left out, as tilesOfAbsentHardwareAreHidden checks with the plain application.
            ShadowNfcAdapter.setNfcHardwareExists(true);
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
            super.onCreate();
        }
    }

    /** The twelve tiles in the drawer's order. */
    private static final List<QuickSettingType> ALL_TILES = Arrays.asList(SETTINGS, BATTERY, BRIGHTNESS,
            FLASHLIGHT, AUTO_ROTATION, AIRPLANE_MODE, WIFI, WIFI_HOTSPOT, LOCATION, BLUETOOTH, NFC, STORAGE_USAGE);

    /**
     * Set by openDrawer and read by every helper below, so each test must call openDrawer before
     * using them.
     */
    private HomeActivity mHome;
    private QuickSettingsFragment mDrawer;

    /** Starts the app and opens the right drawer as a tap on the home card's right edge does. */
    private QuickSettingsFragment openDrawer() {
        mHome = StartApp.start();
        ((DrawerLayout) mHome.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT);
        // Opening the drawer animates, so the looper is run forward before the fragment and its
        // laid-out tiles are looked up.
        settle();
        mDrawer = (QuickSettingsFragment) mHome.getSupportFragmentManager().findFragmentById(R.id.quick_settings_fragment);
        return mDrawer;
    }

    /**
     * Advances the main looper by one second, running every task posted or falling due in that
     * time, such as drawer animation frames and adapter updates posted from receivers.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Only children the RecyclerView has laid out are counted, each mapped through its adapter
     * position to the fragment's list. With the tall h1000dp qualifier that is every tile, so the
     * result follows mQuickSettings in order.
     */
    private List<QuickSettingType> shown() {
        List<QuickSettingType> types = new ArrayList<>();
        RecyclerView list = mDrawer.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(mDrawer.mQuickSettings.get(list.getChildAdapterPosition(list.getChildAt(i))).quickSettingType);
        }
        return types;
    }

    /**
     * getPosition finds the type's index in mQuickSettings. findViewHolderForAdapterPosition
     * returns null when no view is bound at that position, so this works only for tiles on screen.
     */
    private View tile(QuickSettingType type) {
        RecyclerView list = mDrawer.getView().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(mDrawer.getPosition(type, mDrawer.mQuickSettings)).itemView;
    }

    private Drawable icon(QuickSettingType type) {
        return ((ImageView) tile(type).findViewById(R.id.image)).getDrawable();
    }

    /**
     * Robolectric records the resource id a drawable was inflated from, which lets the tests
     * compare icons by R.drawable id instead of by pixels.
     */
    private static int resource(Drawable icon) {
        return shadowOf(icon).getCreatedFromResId();
    }

    private void tap(QuickSettingType type) {
        tile(type).performClick();
        settle();
    }

    /**
     * Sent through the application context so the fragment's registered receivers get it; the
     * looper is then settled to let the receiver's redraw run.
     */
    private void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    @Test
    public void allTwelveTilesShowTheirStateInIconsThatFitTheDarkDrawer() {
        // Bluetooth is switched on before the drawer opens, so its tile starts at full alpha 255.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        openDrawer();

        assertEquals(ALL_TILES, shown());
        // The drawer is dark, so every icon must come from a qs_dark_ resource. The battery is
        // skipped because it shows a text ring instead of an image, and its percentage text is
        // checked for a light colour instead.
        assertFalse(mDrawer.mIsLight);
        for (QuickSettingType type : shown()) {
            if (type != BATTERY) {
                assertTrue(type + " icon is for a dark drawer", RuntimeEnvironment.getApplication().getResources()
                        .getResourceEntryName(resource(icon(type))).startsWith("qs_dark_"));
            }
        }
        assertTrue(ColorUtil.isColorLight(((TextView) tile(BATTERY).findViewById(R.id.battery_level)).getCurrentTextColor()));
        // An active tile is drawn at alpha 255. Airplane mode is off here, so it is drawn at 97,
        // the same alpha the flashlight check expects for a tile switched off.
        assertEquals(255, icon(BLUETOOTH).getAlpha());
        assertEquals(97, icon(AIRPLANE_MODE).getAlpha());
    }

    @Test
    public void aTapTogglesTheSettingAndTheTileRedraws() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on and Bluetooth off, so the taps below flip each to the opposite state.
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openDrawer();

        // The tap switches WifiManager at once, but the icon only changes when the state broadcast
        // arrives, so the test sends that broadcast itself.
        tap(WIFI);
        assertFalse(wifi.isWifiEnabled());
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals(R.drawable.qs_dark_wifi_disabled, resource(icon(WIFI)));

        tap(BLUETOOTH);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertEquals(255, icon(BLUETOOTH).getAlpha());

        // The torch state outlives the app in this process, so the tap must flip whatever the tile shows.
        boolean torch = icon(FLASHLIGHT).getAlpha() == 255;
        tap(FLASHLIGHT);
        // The torch is read from camera "0", the one Phone registered. After the tap it must be
        // the opposite of what the tile showed, and the tile's alpha flips between 255 and 97 to
        // match.
        assertEquals(!torch, shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
        assertEquals(torch ? 97 : 255, icon(FLASHLIGHT).getAlpha());

        tap(AUTO_ROTATION);
        // The tap writes 1 to ACCELEROMETER_ROTATION. The fallback of 0 in getInt makes an
        // unwritten setting fail this check.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(255, icon(AUTO_ROTATION).getAlpha());

        tap(BRIGHTNESS);
        // The tap switches the brightness mode to automatic. The fallback of -1 makes an unwritten
        // setting fail the check rather than match either mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(255, icon(BRIGHTNESS).getAlpha());
    }

    @Test
    public void aTapOpensTheSettingsScreenWhereAppsMayNotSwitch() {
        openDrawer();
        // Each pair holds a tile and the action of the activity its tap must start.
        // getNextStartedActivity takes one intent from the queue per tap, so a tap that started no
        // activity, or two, would shift every later comparison.
        Object[][] screens = {
                {SETTINGS, Settings.ACTION_SETTINGS}, {BATTERY, Intent.ACTION_POWER_USAGE_SUMMARY},
                {AIRPLANE_MODE, Settings.ACTION_AIRPLANE_MODE_SETTINGS}, {WIFI_HOTSPOT, Settings.ACTION_WIRELESS_SETTINGS},
                {LOCATION, Settings.ACTION_LOCATION_SOURCE_SETTINGS}, {NFC, Settings.ACTION_NFC_SETTINGS},
                {STORAGE_USAGE, Settings.ACTION_INTERNAL_STORAGE_SETTINGS}};
        for (Object[] screen : screens) {
            tap((QuickSettingType) screen[0]);
            assertEquals(screen[1], shadowOf(mHome).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void theBatteryTileShowsItsPercentageInARing() {
        openDrawer();
        View battery = tile(BATTERY);
        // The battery tile hides its image and shows a ring with the level instead. The 57 comes
        // from Phone's sticky broadcast, level 57 of scale 100.
        assertEquals(View.VISIBLE, battery.findViewById(R.id.battery_container).getVisibility());
        assertEquals(View.GONE, battery.findViewById(R.id.image).getVisibility());
        assertEquals("57", ((TextView) battery.findViewById(R.id.battery_level)).getText().toString());

        // A second broadcast at 100 of 100 must redraw the text, which shows the fragment keeps
        // listening after its first read.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("100", ((TextView) tile(BATTERY).findViewById(R.id.battery_level)).getText().toString());
    }

    @Test
    public void theWifiTileDropsTheSignalIconWhenTheConnectionDrops() {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        openDrawer();
        assertEquals(R.drawable.qs_dark_wifi_full_0, resource(icon(WIFI)));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi NetworkInfo is replaced with a disconnected one and CONNECTIVITY_ACTION is
        // sent. The fragment then re-reads connectivity, and the icon falls from the full-signal
        // variant to qs_dark_wifi_0 while Wi-Fi stays enabled.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(R.drawable.qs_dark_wifi_0, resource(icon(WIFI)));
    }

    @Test
    public void aTileThatIsDisabledAndEnabledAgainLeavesAndReturnsToItsPlace() throws InterruptedException {
        openDrawer();
        QuickSettingsCallback callback = new QuickSettingsCallback(mDrawer);
        // onDisabled is first called from another thread. The change is posted to the UI thread,
        // so right after join the list still has twelve entries, and it only shrinks once the
        // looper runs.
        Thread controller = new Thread(() -> callback.onDisabled(STORAGE_USAGE));
        controller.start();
        controller.join();
        assertEquals(12, mDrawer.mQuickSettings.size()); // changed on the UI thread, with its notify
        settle();
        // STORAGE_USAGE and NFC are the last two tiles in drawer order, so removing both leaves
        // the first ten.
        callback.onDisabled(NFC);
        settle();
        assertEquals(ALL_TILES.subList(0, 10), shown());

        // The two are enabled again in the opposite order to their removal, yet each returns to
        // its own place. Re-insertion therefore follows the fixed drawer order, not the order of
        // the calls.
        callback.onEnabled(STORAGE_USAGE);
        callback.onEnabled(NFC);
        settle();
        assertEquals(ALL_TILES, shown());
    }

    @Test
    @Config(application = TestAsapApplication.class)
    public void tilesOfAbsentHardwareAreHidden() {
        // The plain test application sets up no NFC, location or battery broadcast, so those tiles
        // are left out while Wi-Fi and Bluetooth still show.
        openDrawer();
        List<QuickSettingType> shown = shown();
        assertTrue(shown.contains(WIFI) && shown.contains(BLUETOOTH));
        assertFalse(shown.contains(NFC) || shown.contains(LOCATION) || shown.contains(BATTERY));
    }
}
