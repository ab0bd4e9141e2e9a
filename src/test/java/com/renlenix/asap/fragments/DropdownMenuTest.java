/*
 * Robolectric tests and shared helpers for the dropdown menu that a long press on an app opens in
 * the app drawer, the dock and the dock drawer. rows and pick read and tap the menu's sections by
 * their text, and they are public so other tests can use them. restart ends the current home
 * activity before it starts a new one, so stored choices can be checked across a fresh start. The
 * tests use the AppsFragmentTest, SlideUpFragmentTest and IconsTest helpers to open the drawers
 * and read the apps they show. They check the settings and uninstall intents and the effects of
 * hiding, showing, pinning, unpinning and removal from the dock.
 */
package com.renlenix.asap.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.util.IconsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DropdownMenuTest {

    /** The rows the dropdown menu shows in one of its sections, by their text. */
    public static List<String> rows(HomeActivity home, int container) {
        // isShown is part of the loop condition, so a section that is not shown yields an empty
        // list; otherwise there is one entry per child, in order, read from its dropdown_text
        // view.
        List<String> rows = new ArrayList<>();
        ViewGroup rowsView = home.findViewById(container);
        for (int i = 0; i < rowsView.getChildCount() && rowsView.isShown(); i++) {
            rows.add(((TextView) rowsView.getChildAt(i).findViewById(R.id.dropdown_text)).getText().toString());
        }
        return rows;
    }

    /** Taps the dropdown menu's option. */
    public static void pick(HomeActivity home, String option) {
        // The option must be in the defaults section, since its index in rows picks the child to
        // click; the 200 ms idle on the main looper lets the menu act on the click before the
        // caller checks anything.
        ViewGroup rowsView = home.findViewById(R.id.dropdown_defaults_container);
        rowsView.getChildAt(rows(home, R.id.dropdown_defaults_container).indexOf(option)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Closes the home screen and starts the app again. */
    public static HomeActivity restart(HomeActivity home) {
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(home), "controller")).pause().stop().destroy();
        // By this line the old activity has been paused, stopped and destroyed through the
        // Robolectric controller read from the shadow's controller field, so only the new activity
        // is running.
        return StartApp.start();
    }

    /**
     * The system's shortcut service: Robolectric's answers only queries for dynamic and pinned
     * shortcuts; the test's apps have only dynamic ones, so this answers the launcher's query so.
     */
    @Implements(LauncherApps.class)
    public static class ShortcutService extends ShadowLauncherApps {
        /**
         * setQueryFlags replaces the flags the launcher's query asked for and returns that same
         * query, which the base shadow then answers.
         */
        @Implementation
        @Override
        protected List<ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
            return super.getShortcuts(query.setQueryFlags(
                    LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED), user);
        }
    }

    /**
     * The view laid out at that adapter position, or null if there is none.
     */
    private static View cell(RecyclerView grid, int position) {
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    @Config(shadows = ShortcutService.class)
    public void anAppsMenuOffersItsOptionsAndShortcutsAndInfoAndUninstallOpenTheSystemScreens() throws Exception {
        // The launcher needs the shortcut host permission to read shortcuts; New alarm is
        // registered as a dynamic shortcut for the clock app's MainActivity, so the Clock menu
        // lists it in the shortcuts section.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).setHasShortcutHostPermission(true);
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addDynamicShortcut(
                new ShortcutInfo.Builder(context.createPackageContext("com.example.clock", 0), "alarm").setShortLabel("New alarm")
                        .setActivity(new ComponentName("com.example.clock", "com.example.clock.MainActivity"))
                        .setIntent(new Intent("android.intent.action.SET_ALARM")).build());
        HomeActivity home = StartApp.start();
        RecyclerView list = AppsFragmentTest.openAppDrawer(home);

        // A long press on Clock in the app drawer titles the menu with the app's label and lists
        // its options and its shortcut in separate sections.
        AppsFragmentTest.row(list, "Clock").performLongClick();
        assertEquals("Clock", ((TextView) home.findViewById(R.id.dropdown_menu_title)).getText().toString());
        assertEquals(Arrays.asList("App info", "Hide in app drawer", "Pin to dock drawer", "Uninstall"),
                rows(home, R.id.dropdown_defaults_container));
        assertEquals(Arrays.asList("New alarm"), rows(home, R.id.dropdown_shortcuts_container));
        // App info opens the system details screen for the package URI and hides the options
        // container.
        pick(home, "App info");
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:com.example.clock"), info.getData());
        assertEquals(View.GONE, home.findViewById(R.id.dropdown_options_container).getVisibility());

        // Dock position 0 holds Phone, as its Uninstall intent shows; dock items offer Remove from
        // dock instead of the drawer choices.
        RecyclerView dock = home.findViewById(R.id.dock);
        cell(dock, 0).performLongClick();
        assertEquals(Arrays.asList("App info", "Remove from dock", "Uninstall"), rows(home, R.id.dropdown_defaults_container));
        pick(home, "Uninstall");
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.phone"), uninstall.getData());
    }

    @Test
    public void hidingAnAppInTheAppDrawerLastsAcrossARestartUntilItIsShownAgain() {
        // Notes is hidden from the app drawer, and the choice must last across the restart: the
        // list shows the other five apps, but typing notes into the search still finds it, and its
        // menu then offers Show.
        HomeActivity home = StartApp.start();
        AppsFragmentTest.row(AppsFragmentTest.openAppDrawer(home), "Notes").performLongClick();
        pick(home, "Hide in app drawer");

        home = restart(home);
        RecyclerView list = AppsFragmentTest.openAppDrawer(home);
        AppsFragmentTest.assertShows(list, "Asap Launcher", "Browser", "Clock", "Messages", "Phone");
        ((TextView) home.findViewById(R.id.search_input)).setText("notes");
        AppsFragmentTest.row(list, "Notes").performLongClick();
        assertEquals(Arrays.asList("App info", "Show in app drawer", "Pin to dock drawer", "Uninstall"),
                rows(home, R.id.dropdown_defaults_container));
        pick(home, "Show in app drawer");
        // Clearing the search must bring back the full list, with Notes in its place by name.
        home.findViewById(R.id.search_clear_button).performClick();
        AppsFragmentTest.assertShows(list, "Asap Launcher", "Browser", "Clock", "Messages", "Notes", "Phone");
    }

    @Test
    public void pinningHidingAndRemovingChangeTheDockAndItsDrawerAcrossARestart() {
        // An app in the email category is installed and icons are given before the start, so the
        // dock drawer shows Mail.
        TestAsapApplication.install("com.example.mail", "Mail", Intent.CATEGORY_APP_EMAIL);
        IconsTest.giveIcons();
        HomeActivity home = StartApp.start();
        RecyclerView drawer = SlideUpFragmentTest.openDockDrawer(home);
        IconsTest.assertShows(drawer, "com.example.mail");

        AppsFragmentTest.row(AppsFragmentTest.openAppDrawer(home), "Notes").performLongClick();
        // Pinning Notes puts it before Mail in the dock drawer; Mail, at position 1 and not
        // pinned, offers both Hide in dock drawer and Pin to dock drawer.
        pick(home, "Pin to dock drawer");
        IconsTest.assertShows(drawer, "com.example.notes", "com.example.mail");
        cell(drawer, 1).performLongClick();
        assertEquals(Arrays.asList("App info", "Hide in dock drawer", "Pin to dock drawer", "Uninstall"),
                rows(home, R.id.dropdown_defaults_container));
        // Mail is hidden from the dock drawer, then the app at dock position 0 is removed from the
        // dock.
        pick(home, "Hide in dock drawer");
        cell(home.findViewById(R.id.dock), 0).performLongClick();
        pick(home, "Remove from dock");

        home = restart(home);
        drawer = SlideUpFragmentTest.openDockDrawer(home);
        // After the restart the dock keeps five slots with the first one empty, and the drawer
        // shows the pinned Notes and then Phone, now off the dock, while Mail stays hidden.
        IconsTest.assertShows(home.findViewById(R.id.dock), null, "com.example.messages", "com.example.browser", null, null);
        IconsTest.assertShows(drawer, "com.example.notes", "com.example.phone");
        cell(drawer, 0).performLongClick();
        assertEquals(Arrays.asList("App info", "Unpin from dock drawer", "Uninstall"), rows(home, R.id.dropdown_defaults_container));
        // Notes is unpinned, then Mail is chosen to show in the dock drawer from its app-drawer
        // menu, which leaves Phone followed by Mail.
        pick(home, "Unpin from dock drawer");
        AppsFragmentTest.row(AppsFragmentTest.openAppDrawer(home), "Mail").performLongClick();
        assertEquals(Arrays.asList("App info", "Hide in app drawer", "Show in dock drawer", "Uninstall"),
                rows(home, R.id.dropdown_defaults_container));
        pick(home, "Show in dock drawer");
        IconsTest.assertShows(drawer, "com.example.phone", "com.example.mail");
    }
}
