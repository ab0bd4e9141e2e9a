/*
 * Robolectric tests of the home screen's gestures and of its clock, date and alarm rows. The setup
 * fixes a 24-hour clock and schedules a system alarm at 00:30 tomorrow before the app starts, then
 * finds the HomeFragment. Each test sends touches through StartApp at positions given in dp and
 * turned into pixels, and calls StartApp.frames before it checks the drawers, the slide-up panel,
 * the widgets, the dialogs or the started intents.
 */
package com.renlenix.asap.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.receivers.MyAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFragmentTest {
    private HomeActivity mHome;
    private HomeFragment mFragment;

    @Before
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // The alarm's show intent targets the clock app's MainActivity; it fires at 00:30 tomorrow
        // in the local zone, which the alarm row later shows as 0:30 under the 24-hour setting.
        PendingIntent show = PendingIntent.getActivity(app, 0, new Intent(AlarmClock.ACTION_SHOW_ALARMS)
                .setClassName("com.example.clock", "com.example.clock.MainActivity"), PendingIntent.FLAG_IMMUTABLE);
        long tomorrowAt0030 = LocalDate.now().plusDays(1).atTime(0, 30)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .setAlarmClock(new AlarmManager.AlarmClockInfo(tomorrowAt0030, show), show);

        mHome = StartApp.start();
        // Taking the intro intent off the queue means later getNextStartedActivity calls see only
        // the intents the test causes.
        shadowOf(mHome).getNextStartedActivity(); // the intro
        // get throws if no HomeFragment was added, so the setup fails before any test runs.
        mFragment = (HomeFragment) mHome.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    private void tap(float xDp, float yDp) {
        // A tap is a touch with the same start and end point and zero steps; dp are multiplied by
        // the display density to get pixels.
        float dp = mHome.getResources().getDisplayMetrics().density;
        StartApp.touch(mHome, xDp * dp, yDp * dp, xDp * dp, yDp * dp, 0);
    }

    private void drag(float xDp, float fromYDp, float toYDp, int steps) {
        // steps is passed on as the number of moves between the start and the end; StartApp.frames
        // with 1000 follows every drag, so the checks see where the gesture left things.
        float dp = mHome.getResources().getDisplayMetrics().density;
        StartApp.touch(mHome, xDp * dp, fromYDp * dp, xDp * dp, toYDp * dp, steps);
        StartApp.frames(mHome, 1000);
    }

    @Test
    public void edgeTapsOpenTheDrawersAndDragsMoveTheSlideUpPanelAndTheWidgets() {
        DrawerLayout drawers = mHome.findViewById(R.id.drawer_layout);
        // Taps 40 dp from the left edge and 40 dp from the right edge of the 411 dp wide screen
        // open the left and the right drawer; each drawer is closed again before the next gesture.
        tap(40, 600);
        StartApp.frames(mHome, 1000);
        assertTrue(drawers.isDrawerOpen(Gravity.LEFT));
        drawers.closeDrawers();
        StartApp.frames(mHome, 1000);
        tap(371, 600);
        StartApp.frames(mHome, 1000);
        assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
        drawers.closeDrawers();
        StartApp.frames(mHome, 1000);

        // A drag up from 700 to 300 dp opens the slide-up panel, and a drag down from 600 to 850
        // dp closes it.
        drag(200, 700, 300, 8);
        assertTrue(mFragment.isSlideUpPanelOpen());
        drag(200, 600, 850, 8);
        assertTrue(mFragment.isSlideUpPanelClosed());

        View clock = mHome.findViewById(R.id.clock_container);
        View widgets = mHome.findViewById(R.id.widgets);
        // At first the clock is fully transparent; a drag up from 200 to 20 dp moves the widgets
        // up by their whole height and shows the clock, and a drag down from 100 to 400 dp puts
        // them back at top 0.
        assertEquals(0f, clock.getAlpha(), 0.01f);
        drag(200, 200, 20, 8);
        assertEquals(-widgets.getHeight(), widgets.getTop());
        assertEquals(1f, clock.getAlpha(), 0.01f);
        drag(200, 100, 400, 8);
        assertEquals(0, widgets.getTop());
    }

    /**
     * Two taps at the same point in the middle of the screen, with no frames run between them.
     */
    private void doubleTap() {
        tap(200, 600);
        tap(200, 600);
    }

    @Test
    public void doubleTapDoesWhatTheSettingSays() {
        // The first double tap opens the choice dialog, where position 1 is picked; with no device
        // admin the next double tap shows the permission dialog, and once MyAdmin is active a
        // double tap locks the keyguard.
        doubleTap();
        AlertDialog choose = (AlertDialog) ((DialogFragment) mHome.getSupportFragmentManager()
                .findFragmentByTag("double_click_dialog")).getDialog();
        choose.getListView().performItemClick(null, 1, 1); // "Lock the screen"
        StartApp.frames(mHome, 500);

        doubleTap();
        DialogFragment admin = (DialogFragment) mHome.getSupportFragmentManager()
                .findFragmentByTag("lock_screen_permission_dialog");
        admin.dismiss();

        shadowOf((DevicePolicyManager) mHome.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(mHome, MyAdmin.class));
        StartApp.frames(mHome, 500);
        doubleTap();
        assertTrue(((KeyguardManager) mHome.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void longPressPicksAWallpaperAndTheClockDateAndAlarmRowsOpenTheirApps() {
        // A drag of 40 steps that stays at 600 dp is a long press, which opens a chooser that
        // wraps ACTION_SET_WALLPAPER.
        drag(200, 600, 600, 40); // held still
        Intent chooser = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        drag(200, 200, 20, 8); // the widgets up, the clock shows
        // Tapping the clock starts an activity of com.example.clock, and tapping the date opens a
        // calendar time URI.
        StartApp.tap(mHome, mHome.findViewById(R.id.clock));
        assertEquals("com.example.clock", shadowOf(mHome).getNextStartedActivity().getComponent().getPackageName());
        StartApp.tap(mHome, mHome.findViewById(R.id.date));
        assertTrue(shadowOf(mHome).getNextStartedActivity().getDataString()
                .startsWith("content://com.android.calendar/time/"));

        TextView alarm = mHome.findViewById(R.id.alarm_text);
        assertTrue(alarm.isShown());
        // The alarm text is passed as the assertion message, so a failure shows what the row held.
        assertTrue(alarm.getText().toString(), alarm.getText().toString().endsWith(" 0:30"));
        // The intent this tap starts is read from the application's shadow, not from the
        // activity's.
        StartApp.tap(mHome, alarm);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Turning keySHOW_CLOCK off makes the clock container INVISIBLE, which keeps its space in
        // the layout, after a 16 frames call.
        PreferenceManager.getDefaultSharedPreferences(mHome).edit().putBoolean("keySHOW_CLOCK", false).apply();
        StartApp.frames(mHome, 16);
        assertEquals(View.INVISIBLE, mHome.findViewById(R.id.clock_container).getVisibility());
    }
}
