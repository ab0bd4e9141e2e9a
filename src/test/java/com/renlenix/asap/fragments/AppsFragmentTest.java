/*
 * Covers the app drawer: listing, search, name colours, launching and package changes. The public
 * static helpers are shared with other tests. They open the left drawer and then wait with
 * StartApp.idleUntil until the RecyclerView shows what is expected, because the list is loaded and
 * filtered away from the main thread. The apps listed are the ones the test application has
 * installed, plus any package a test installs before or after start-up.
 */
package com.renlenix.asap.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.db.dao.LaunchesDao;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.model.Launch;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.LaunchableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppsFragmentTest {

    /** Opens the left drawer of the started app and returns its app list. */
    public static RecyclerView openAppDrawer(HomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        // openDrawer with false skips the animation, so the drawer is open at once. The wait below
        // covers the rows, which arrive only after the apps are loaded.
        RecyclerView list = home.findViewById(R.id.apps_list);
        // Returns only once at least one row is bound, so callers can read labels straight away.
        StartApp.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The labels the list shows, top to bottom. */
    public static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Only attached child views are read, so this is what is on screen, not the whole adapter.
        // The tall screen qualifier on the class keeps every app in these tests on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    /** The row that shows the label, once the list is laid out (a tap on a stale row is ignored). */
    public static View row(RecyclerView list, String label) {
        // A row is picked only once no adapter updates are pending, so the child index matches the
        // label list just read. indexOf then takes the first row with that label.
        StartApp.idleUntil(() -> !list.hasPendingAdapterUpdates() && labels(list).contains(label));
        return list.getChildAt(labels(list).indexOf(label));
    }

    /** Waits until the list shows these labels, then checks it does. */
    public static void assertShows(RecyclerView list, String... labels) {
        StartApp.idleUntil(() -> labels(list).equals(Arrays.asList(labels)));
        // Repeating the comparison after the wait makes a failure report the labels actually shown
        // if the wait ends without a match.
        assertEquals(Arrays.asList(labels), labels(list));
    }

    @Test
    public void listsTheAppsByLabelWithoutHiddenOnesAndSearchFindsThemAll() throws InterruptedException {
        TestAsapApplication.install("com.example.cafe", "Café", null);
        Launchable notes = new LaunchableUtils(RuntimeEnvironment.getApplication()).createLaunchable("com.example.notes");
        // Hidden before the home screen starts, so the very first listing already leaves Notes
        // out.
        notes.type = Launchable.TYPE_APP_DRAWER_HIDDEN;
        new LaunchablesDao().saveOrUpdateLaunchable(notes);

        HomeActivity home = StartApp.start();
        RecyclerView list = openAppDrawer(home);
        // The list is sorted by label: Café falls between Browser and Clock, and Notes is missing
        // because it is hidden.
        assertShows(list, "Asap Launcher", "Browser", "Café", "Clock", "Messages", "Phone");

        EditText search = home.findViewById(R.id.search_input);
        View clear = home.findViewById(R.id.search_clear_button);
        // The upper-case query without an accent must still find Café, which the single-row result
        // below confirms.
        search.setText("CAFE");
        Thread.sleep(1000); // filtered on other threads; the list changes only with its notify, on this one
        // Six items, the size of the full list, shows the count was taken before the filtered
        // result reached the adapter.
        assertEquals(6, list.getAdapter().getItemCount());
        assertShows(list, "Café");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertShows(list, "Asap Launcher", "Browser", "Café", "Clock", "Messages", "Phone");
        assertEquals(View.GONE, clear.getVisibility());

        // Search reaches hidden apps too: Notes is missing from the full list but is found here.
        search.setText("note");
        assertShows(list, "Notes");
        // A back key before the keyboard closes must clear the query and bring back the full list,
        // still without Notes.
        search.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("", search.getText().toString());
        assertShows(list, "Asap Launcher", "Browser", "Café", "Clock", "Messages", "Phone");
    }

    @Test
    public void appNamesTakeTheColourOfADrawerThatTurnsFromLightToDark() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Under the CUSTOM quick theme, the stored DRAWERS value decides the name colour, and
        // LIGHT selects the light colour resource.
        prefs.edit().putString(SettingsFragment.SettingType.QUICK_THEME.getKey(), "CUSTOM")
                .putString(Component.DRAWERS.getKey(), "LIGHT").commit();
        HomeActivity home = StartApp.start();
        RecyclerView list = openAppDrawer(home);
        assertEquals(ContextCompat.getColor(home, R.color.apps_app_name_light), nameColor(row(list, "Clock")));

        // Only the stored preference changes, with no restart, yet rows already on screen must
        // turn white, so the check polls for it.
        prefs.edit().putString(Component.DRAWERS.getKey(), "DARK").commit();
        int white = ContextCompat.getColor(home, R.color.apps_app_name);
        // The row is looked up again on every poll, because a rebind may show the label in a
        // different child view.
        StartApp.idleUntil(() -> nameColor(row(list, "Clock")) == white);
        assertEquals(white, nameColor(row(list, "Clock")));
    }

    private static int nameColor(View row) {
        return ((TextView) row.findViewById(R.id.app_name)).getCurrentTextColor();
    }

    @Test
    public void aTapLaunchesTheAppAndRecordsTheLaunch() {
        HomeActivity home = StartApp.start();
        RecyclerView list = openAppDrawer(home);

        row(list, "Clock").performClick();

        // getNextStartedActivity takes the oldest started intent off the shadow's queue; here it
        // is the one the tap started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MainActivity"), intent.getComponent());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        LaunchesDao launches = new LaunchesDao();
        List<Launch> recorded = new ArrayList<>();
        // The launch is recorded away from the main thread, so the query is repeated until a row
        // appears. The list is cleared first so each attempt holds only the latest result.
        StartApp.idleUntil(() -> {
            recorded.clear();
            recorded.addAll(launches.extractLaunchesFromCursor(launches.getGroupedLaunches().toBlocking().first().run()));
            return !recorded.isEmpty();
        });
        assertEquals(1, recorded.size());
        assertEquals("com.example.clock", recorded.get(0).packageName);
    }

    @Test
    public void installingOrRemovingAPackageUpdatesTheList() {
        HomeActivity home = StartApp.start();
        RecyclerView list = openAppDrawer(home);

        TestAsapApplication.install("com.example.maps", "Maps", null);
        // The package is added to the package manager and the broadcast is sent as well, so the
        // reload the broadcast triggers finds the new app, and Notes, which is not hidden here,
        // stays listed.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        assertShows(list, "Asap Launcher", "Browser", "Clock", "Maps", "Messages", "Notes", "Phone");

        // Both the activity and its package are removed from the shadow package manager before the
        // broadcast, so the reload no longer finds Notes.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("com.example.notes", "com.example.notes.MainActivity"));
        shadowOf(home.getPackageManager()).removePackage("com.example.notes");
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertShows(list, "Asap Launcher", "Browser", "Clock", "Maps", "Messages", "Phone");
    }
}
