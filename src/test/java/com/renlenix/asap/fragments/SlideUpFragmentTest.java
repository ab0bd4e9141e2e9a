/*
 * Robolectric tests of the five-slot dock on the home screen and of the dock drawer inside the
 * slide-up panel. Apps come from TestAsapApplication.install and IconsTest.giveIcons. Usage
 * history is written into the database through LaunchablesDao, LaunchesDao and SqlBriteHelper
 * before StartApp.start, so the activity reads it when it is created. dropOn and openDockDrawer
 * are public static so other tests can drag onto and open the same views; both run the main looper
 * themselves.
 */
package com.renlenix.asap.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelShowRequestEvent;
import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.db.dao.LaunchesDao;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.IconsTest;
import com.renlenix.asap.util.LaunchableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed phone size and density gives the dock and the drawer a stable layout, with all five dock
 * positions laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SlideUpFragmentTest {

    /** Drags what a long-press started onto the view and drops it there, as the system does. */
    public static void dropOn(HomeActivity home, View target) {
        // The drop point is the target's centre in window coordinates, the frame in which
        // ViewRootImpl dispatches drag events.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The four actions follow the system's order for one drag: started, one location over the
        // target, drop, then ended. Each reports result true and is followed by 100 ms of looper
        // time, so work the listeners post runs before the next event.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            home.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(DragEventBuilder.newBuilder()
                    .setAction(action).setX(at[0] + target.getWidth() / 2f).setY(at[1] + target.getHeight() / 2f)
                    .setResult(true).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Pulls up the slide-up panel and, the first time, dismisses the dock drawer's setup note. */
    public static RecyclerView openDockDrawer(HomeActivity home) {
        BusProvider.getInstance().post(new SlideUpPanelShowRequestEvent(false));
        View setup = home.findViewById(R.id.setup_button);
        // isShown is false once the setup note has been dismissed, so only the first open clicks
        // its button.
        if (setup.isShown()) {
            setup.performClick();
        }
        // The bus event and the click are handled only when the main looper runs, so the drawer
        // view is looked up afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.drawer);
    }

    /**
     * Builds the Launchable from an installed package with the app's own LaunchableUtils, so its
     * fields match what the DAOs store.
     */
    private static Launchable app(String packageName) {
        return new LaunchableUtils(RuntimeEnvironment.getApplication()).createLaunchable(packageName);
    }

    /**
     * Stores the app with an explicit dock-drawer type; the pinned and hidden types decide whether
     * and where it appears in the drawer.
     */
    private static void save(String packageName, int type) {
        Launchable launchable = app(packageName);
        launchable.type = type;
        new LaunchablesDao().saveOrUpdateLaunchable(launchable);
    }

    @Test
    public void theDockShowsTheAppsSeededOnFirstStartAndATapLaunchesOne() {
        IconsTest.giveIcons();
        HomeActivity home = StartApp.start();
        RecyclerView dock = home.findViewById(R.id.dock);
        // On first start only the first three of the five slots are seeded, with the phone,
        // messaging and browser apps; the last two are empty, given as null.
        IconsTest.assertShows(dock, "com.example.phone", "com.example.messages", "com.example.browser", null, null);

        dock.getLayoutManager().findViewByPosition(1).performClick();

        assertEquals("com.example.messages", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void anAppDraggedFromTheAppDrawerOntoTheDockTakesThatPlace() {
        IconsTest.giveIcons();
        HomeActivity home = StartApp.start();
        RecyclerView list = AppsFragmentTest.openAppDrawer(home);
        RecyclerView dock = home.findViewById(R.id.dock);

        AppsFragmentTest.row(list, "Clock").performLongClick();
        // Dropping on position 4, the last empty slot, puts Clock there and leaves slot 3 empty.
        dropOn(home, dock.getLayoutManager().findViewByPosition(4));

        IconsTest.assertShows(dock, "com.example.phone", "com.example.messages", "com.example.browser", null, "com.example.clock");
        dock.getLayoutManager().findViewByPosition(4).performClick();
        assertEquals("com.example.clock", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theDockDrawerShowsPinnedThenMostLaunchedThenDefaultAppsButNotHiddenOnes() {
        TestAsapApplication.install("com.example.mail", "Mail", Intent.CATEGORY_APP_EMAIL);
        TestAsapApplication.install("com.example.maps", "Maps", Intent.CATEGORY_APP_MAPS);
        TestAsapApplication.install("com.example.music", "Music", Intent.CATEGORY_APP_MUSIC);
        TestAsapApplication.install("com.example.calculator", "Calculator", Intent.CATEGORY_APP_CALCULATOR);
        TestAsapApplication.install("com.example.game", "Game", null);
        IconsTest.giveIcons();
        // a month of use: Notes pinned, Music hidden, Clock launched twice, the launcher once,
        // Game only long ago
        save("com.example.notes", Launchable.TYPE_DOCK_DRAWER_PINNED);
        save("com.example.music", Launchable.TYPE_DOCK_DRAWER_HIDDEN);
        LaunchesDao launches = new LaunchesDao();
        launches.saveLaunch(app("com.example.clock"));
        launches.saveLaunch(app("com.renlenix.asap"));
        launches.saveLaunch(app("com.example.clock"));
        // Game's launch is inserted straight into the launches table, because saveLaunch would
        // stamp it with the current time. The time is 40 days back: 40 × 24 × 3600 × 1000 =
        // 3,456,000,000 ms, which is past the int range, hence the 40L.
        ContentValues old = new ContentValues();
        old.put("package", "com.example.game");
        old.put("activity", "com.example.game.MainActivity");
        old.put("time", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        SqlBriteHelper.getInstance().getDb().insert("launches", old);

        HomeActivity home = StartApp.start();
        RecyclerView drawer = openDockDrawer(home);

        assertTrue(drawer.isShown());
        // The expected order is pinned Notes first, then Clock with two launches before the
        // launcher with one, then the default apps for email, maps and calculator. Music is left
        // out as hidden, and Game has only its old launch and no category.
        IconsTest.assertShows(drawer, "com.example.notes", "com.example.clock", "com.renlenix.asap",
                "com.example.mail", "com.example.maps", "com.example.calculator");
        drawer.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("com.example.clock", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }
}
