/*
 * Robolectric tests for the settings screens: the theme colours, look-and-feel choices, hidden
 * apps, double tap to lock, and the Prime lock. Each test starts the home activity, then opens
 * SettingsActivity for one category through open. Rows are tapped by their title, and choices are
 * picked from the dialog that opens. Results are read from row texts, stored preferences, and
 * views on the home screen. A theme change recreates both activities, so a lifecycle callback
 * records the newest instance of each class and latest returns it. The paid flag lives in Billing,
 * and the @After method clears it after every test.
 */
package com.renlenix.asap.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.activities.SettingsActivity;
import com.renlenix.asap.receivers.MyAdmin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsFragmentTest {
    /** The activity of each class created last, so a recreated screen can be found. */
    private final Map<Class<?>, Activity> mLatest = new HashMap<>();

    @Before
    public void trackActivities() {
        // Registered before each test, so every activity created during the test, including a
        // recreated one, replaces the earlier instance of its class in mLatest.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                mLatest.put(activity.getClass(), activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @After
    public void unpay() {
        Billing.setPaidForTest(false);
    }

    private <T extends Activity> T latest(Class<T> type) {
        // Returns null when no activity of that class was created since the callback was
        // registered.
        return type.cast(mLatest.get(type));
    }

    private static ActivityController<SettingsActivity> open(String category) {
        // SettingsActivity picks its rows from the category_type extra, for example THEMES or
        // LOOK_AND_FEEL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("category_type", category);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Idling after setup runs posted work, so the rows are bound before callers read them.
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.settings_fragment);
    }

    /** Each settings row as "title: description", "title [Prime]" when it has the badge. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view would be missing from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView description = row.findViewById(R.id.description);
            // The badge comes before the description, for example "Icon pack [Prime]: None".
            rows.add(((TextView) row.findViewById(R.id.title)).getText()
                    + (row.findViewById(R.id.prime).getVisibility() == View.VISIBLE ? " [Prime]" : "")
                    + (description.getVisibility() == View.VISIBLE ? ": " + description.getText() : ""));
        }
        return rows;
    }

    /** The texts of the view with this id in each row of the list. */
    private static List<String> labels(RecyclerView list, int textId) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return labels;
    }

    private static View row(RecyclerView list, int textId, String text) {
        // Matches the exact text among attached children, and the first of any duplicates wins.
        int index = labels(list, textId).indexOf(text);
        assertTrue("no row " + text, index >= 0);
        return list.getChildAt(index);
    }

    /** Taps the settings row with this title. */
    private static void tap(Activity activity, String title) {
        row(list(activity), R.id.title, title).performClick();
        idle();
    }

    /** Taps the choice with this title in the dialog on top. */
    private static void choose(String title) {
        // Dialogs that are not framework AlertDialogs, such as the support library's, are expected
        // to hold a RecyclerView with the id recycler.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ListView items = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < items.getCount(); i++) {
                // If no item matches the title, nothing is clicked and the method only idles.
                if (title.equals(items.getItemAtPosition(i).toString())) {
                    shadowOf((AlertDialog) dialog).clickOnItem(i);
                    break;
                }
            }
        } else {
            row(dialog.findViewById(R.id.recycler), R.id.choice_title, title).performClick();
        }
        idle();
    }

    private static int color(View view) {
        // For a TextView the text colour counts; otherwise the background's colour is used, and
        // any drawable other than the two handled here fails the cast.
        if (view instanceof TextView) {
            return ((TextView) view).getCurrentTextColor();
        }
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor()
                : ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static Fragment fragment(HomeActivity home, String name) {
        // Searches only the activity's top-level fragments by simple class name and returns the
        // first match.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(name)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void themeHighlightAndComponentColoursPersistAndRecolourTheScreens() {
        HomeActivity home = StartApp.start();
        // The paid flag is set before the settings screen opens, so the rows are built without the
        // Prime lock.
        Billing.setPaidForTest(true);
        SettingsActivity settings = open("THEMES").get();
        assertEquals(Arrays.asList("Theme: Default", "Highlight color", "Apps & quick settings drawer color: Default",
                "Dock drawer color: Default", "Widget color: Default", "Card color: Default", "Clock color: Default"),
                rows(settings));

        // Each component in black: its row and its part of the home screen take the colour.
        Map<String, View> parts = new HashMap<>();
        parts.put("Apps & quick settings drawer color", home.findViewById(R.id.apps_fragment));
        parts.put("Dock drawer color", home.findViewById(R.id.slide_up_fragment).findViewById(R.id.background));
        parts.put("Widget color", home.findViewById(R.id.widget_clock_fragment).findViewById(R.id.root));
        parts.put("Card color", fragment(home, "WeatherFragment").getView());
        parts.put("Clock color", home.findViewById(R.id.clock));
        for (Map.Entry<String, View> part : parts.entrySet()) {
            int before = color(part.getValue());
            tap(settings, part.getKey());
            choose("Black");
            View row = row(list(settings), R.id.title, part.getKey());
            assertEquals(part.getKey(), "Black", ((TextView) row.findViewById(R.id.description)).getText().toString());
            // The part must change colour, so a part that is already black fails here; the part
            // must then match the swatch in its row.
            assertTrue(part.getKey(), before != color(part.getValue()));
            assertEquals(part.getKey(), color(row.findViewById(R.id.color)), color(part.getValue()));
        }
        // After any component is changed, the Theme row shows Custom.
        assertEquals("Theme: Custom", rows(settings).get(0));
        // Component colours are applied without recreating the home, so the first instance is
        // still the latest.
        assertEquals(home, latest(HomeActivity.class));

        // A dark theme recreates both screens in night mode.
        tap(settings, "Theme");
        choose("Dark");
        // Choosing a theme destroys both activities; latest then supplies the recreated ones.
        assertTrue(settings.isDestroyed() && home.isDestroyed());
        settings = latest(SettingsActivity.class);
        home = latest(HomeActivity.class);
        assertEquals("Theme: Dark", rows(settings).get(0));
        // 0xFF303030 is the opaque root background expected in night mode.
        assertEquals(0xFF303030, color(settings.findViewById(R.id.root)));
        assertEquals("DARK", prefs().getString("keyQUICK_THEME", null));

        // A red highlight recreates both with the red accent.
        tap(settings, "Highlight color");
        choose("Red");
        assertTrue(settings.isDestroyed() && home.isDestroyed());
        settings = latest(SettingsActivity.class);
        // The red accent resource is read from the new SettingsActivity, then compared with the
        // home theme's resolved colorAccent.
        int red = settings.getColor(R.color.accent_red);
        assertEquals(red, color(row(list(settings), R.id.title, "Highlight color").findViewById(R.id.color)));
        TypedValue accent = new TypedValue();
        latest(HomeActivity.class).getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        assertEquals(red, accent.data);
    }

    @Test
    public void lookAndFeelChoicesPersistShowInTheRowsAndApply() {
        ComponentName icons = TestAsapApplication.install("com.example.icons", "Round Icons", null);
        // The intent filter for org.adw.launcher.THEMES is what makes the installed app show up as
        // an icon pack choice; picking it stores its package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(icons, new IntentFilter("org.adw.launcher.THEMES"));
        HomeActivity home = StartApp.start();
        Billing.setPaidForTest(true);
        ActivityController<SettingsActivity> controller = open("LOOK_AND_FEEL");
        SettingsActivity settings = controller.get();
        assertEquals(Arrays.asList("Icon pack: None", "Notification dots: Missing notification permission",
                "Screen orientation: Portrait", "Show system bars: Sometimes", "Show clock under widget",
                "Hidden apps (app drawer)", "Hidden apps (dock drawer)", "Homescreen double tap action"), rows(settings));

        tap(settings, "Icon pack");
        choose("Round Icons");
        assertEquals("com.example.icons", prefs().getString("pref_icon_pack", null));

        // Without listener access the row sends the user to the system settings first.
        tap(settings, "Notification dots");
        // Without listener access the tap starts the system page and opens no choice dialog.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(settings).getNextStartedActivity().getAction());
        // The component is written in the flattened form under enabled_notification_listeners, and
        // the pause and resume let the screen read it before the second tap.
        Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners",
                "com.renlenix.asap/com.renlenix.asap.services.NotificationListener");
        controller.pause().resume();
        idle();
        tap(settings, "Notification dots");
        choose("Dots with count");

        tap(settings, "Screen orientation");
        choose("Landscape");
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, and it must reach the running home as
        // well as the settings screen.
        assertEquals(0, settings.getRequestedOrientation());
        assertEquals(0, home.getRequestedOrientation());

        tap(settings, "Show system bars");
        choose("Never");

        tap(settings, "Show clock under widget");
        // The tap turns the switch off, and the clock container becomes INVISIBLE rather than
        // GONE.
        assertFalse(((Switch) row(list(settings), R.id.title, "Show clock under widget").findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.clock_container).getVisibility());

        assertEquals(Arrays.asList("Icon pack: Round Icons", "Notification dots: Dots with count",
                "Screen orientation: Landscape", "Show system bars: Never"), rows(settings).subList(0, 4));
        // Opened again, the screen shows the stored values.
        assertEquals(rows(settings), rows(open("LOOK_AND_FEEL").get()));
    }

    /** Ticks or unticks the app in the hidden apps dialog of this row and saves. */
    private static void toggleHidden(Activity settings, String title, String app) {
        tap(settings, title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row is found by app name in the dialog's list, and the click ticks or unticks that
        // app; the positive button saves the change.
        row(dialog.findViewById(R.id.recycler), R.id.name, app).performClick();
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void hiddenAppsLeaveTheirDrawerAndComeBack() {
        TestAsapApplication.install("com.example.mail", "Mail", Intent.CATEGORY_APP_EMAIL);
        TestAsapApplication.install("com.example.people", "People", Intent.CATEGORY_APP_CONTACTS);
        TestAsapApplication.install("com.example.calendar", "Calendar", Intent.CATEGORY_APP_CALENDAR);
        HomeActivity home = StartApp.start();
        SettingsActivity settings = open("LOOK_AND_FEEL").get();
        RecyclerView apps = home.findViewById(R.id.apps_fragment).findViewById(R.id.apps_list);
        RecyclerView dockDrawer = home.findViewById(R.id.slide_up_fragment).findViewById(R.id.drawer);
        // The dock drawer fills in later, so the test waits for it before taking the baseline
        // count.
        StartApp.idleUntil(() -> dockDrawer.getAdapter().getItemCount() > 0);
        int inDockDrawer = dockDrawer.getAdapter().getItemCount();
        // Notes must be listed in the app drawer before it can be hidden.
        assertTrue(labels(apps, R.id.app_name).contains("Notes"));

        toggleHidden(settings, "Hidden apps (app drawer)", "Notes");
        assertFalse(labels(apps, R.id.app_name).contains("Notes"));
        // Hiding Calendar in the dock drawer removes it only there; the app drawer still lists it.
        toggleHidden(settings, "Hidden apps (dock drawer)", "Calendar");
        // The dock drawer rebuilds on Rx's computation threads.
        StartApp.idleUntil(() -> dockDrawer.getAdapter().getItemCount() == inDockDrawer - 1);
        assertEquals(inDockDrawer - 1, dockDrawer.getAdapter().getItemCount());
        assertTrue(labels(apps, R.id.app_name).contains("Calendar"));

        // Toggling the same apps again brings them back to both drawers.
        toggleHidden(settings, "Hidden apps (app drawer)", "Notes");
        assertTrue(labels(apps, R.id.app_name).contains("Notes"));
        toggleHidden(settings, "Hidden apps (dock drawer)", "Calendar");
        StartApp.idleUntil(() -> dockDrawer.getAdapter().getItemCount() == inDockDrawer);
        assertEquals(inDockDrawer, dockDrawer.getAdapter().getItemCount());
    }

    @Test
    public void doubleTapToLockAsksForDeviceAdmin() {
        HomeActivity home = StartApp.start();
        SettingsActivity settings = open("LOOK_AND_FEEL").get();
        tap(settings, "Homescreen double tap action");
        choose("Lock the screen");
        // Index 7 is the eighth row, the double tap action.
        assertEquals("Homescreen double tap action: Lock the screen", rows(settings).get(7));

        while (shadowOf(home).getNextStartedActivity() != null) {
            // the intro and anything else the start opened
        }
        View screen = home.getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            // Four events alternate down and up: i = 0 down, 1 up, 2 down, 3 up, giving two taps
            // at the screen centre. All carry time 0, so they fall within the double tap window,
            // and idling after each one lets the handler run.
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
            idle();
        }
        // With no device admin yet, the double tap opens a "Lock screen" dialog; its positive
        // button asks to add MyAdmin as device admin.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lock screen", shadowOf(dialog).getTitle().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        assertEquals(new ComponentName(home, MyAdmin.class), intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }

    @Test
    public void primeRowsOfferTheUpgradeAndChangeNothingUntilPaid() {
        StartApp.start();
        ActivityController<SettingsActivity> controller = open("LOOK_AND_FEEL");
        SettingsActivity settings = controller.get();
        // Unpaid, the Prime rows carry the badge; Show system bars and the last three rows do not.
        List<String> locked = Arrays.asList("Icon pack [Prime]: None",
                "Notification dots [Prime]: Missing notification permission", "Screen orientation [Prime]: Portrait",
                "Show system bars: Sometimes", "Show clock under widget [Prime]", "Hidden apps (app drawer)",
                "Hidden apps (dock drawer)", "Homescreen double tap action");
        assertEquals(locked, rows(settings));

        tap(settings, "Show clock under widget");
        // A Prime row opens the upgrade dialog instead of changing its setting.
        assertEquals("Upgrade", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        choose("Unlock Prime");
        assertEquals("Upgrades are not available in this version", ShadowToast.getTextOfLatestToast());
        // keySHOW_CLOCK was never written, and the rows are unchanged.
        assertFalse(prefs().contains("keySHOW_CLOCK"));
        assertEquals(locked, rows(settings));

        Billing.setPaidForTest(true);
        // Pausing and resuming lets the screen rebuild its rows with the paid flag set.
        controller.pause().resume();
        idle();
        assertFalse(rows(settings).toString().contains("[Prime]"));
        tap(settings, "Show clock under widget");
        // The default passed is true, so reading false proves that the tap stored false.
        assertFalse(prefs().getBoolean("keySHOW_CLOCK", true));
    }
}
