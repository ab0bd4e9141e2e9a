/*
 * Drives the app in Robolectric as a user would and prints what comes up. start walks the launch
 * path, building LaunchActivity and then the activity its recorded intent names. The helpers below
 * act on the resulting activity: frames and idleUntil advance the main looper's clock, touch and
 * tap feed MotionEvents through the window, and cards reads the pager's fragments. Other tests
 * share these helpers. The weather server helpers set JVM-wide system properties, and run() calls
 * them before start().
 */
package com.renlenix.asap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.activities.LaunchActivity;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.fragments.WeatherFragmentTest;
import com.renlenix.asap.model.Launchable;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weatherserver.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, in Robolectric: the Application, then LaunchActivity from
 * the app list, then HomeActivity as the home intent opens it. Prints what the home screen holds
 * and writes target/home.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    /** LaunchActivity as the app list opens it; returns the home activity it opens, started. */
    public static HomeActivity start() {
        // This is the intent the app list sends. The shadow records any activity LaunchActivity
        // starts instead of starting it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // getNextStartedActivity takes the recorded intent off the shadow's list, so a later call
        // returns the next one or null. Null here means LaunchActivity started nothing.
        Intent home = shadowOf(launchActivity).getNextStartedActivity();
        if (home == null) {
            throw new IllegalStateException("LaunchActivity did not open the home screen");
        }
        // The recorded intent, with whatever extras and flags LaunchActivity put on it, is turned
        // into a real HomeActivity. setup takes it through create, start, resume and visible.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Runs the work the activity posted while starting, so callers see it after that work
        // rather than halfway through.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the weather stand-in (stubs/weatherserver) and points the weather and Geonames URLs at it. */
    public static WeatherServer startWeatherServer(int port) throws IOException {
        WeatherServer server = WeatherServer.start(port);
        // Both properties name the same server. They are JVM-wide, so they stay set after the
        // server stops until the next call overwrites them.
        System.setProperty("asap.weather.url", server.url());
        System.setProperty("asap.geonames.url", server.url());
        return server;
    }

    /** Runs the weather stand-in around each test of a class, with the location permission granted. */
    public static class WeatherServerRule extends ExternalResource {
        /**
         * Public so a test can read the server it started. It is null until before() runs.
         */
        public WeatherServer server;

        @Override
        protected void before() throws IOException {
            server = startWeatherServer(0);
            // Granted on the current Application for each test, since each test gets a new one.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        @Override
        protected void after() {
            // ExternalResource calls after() even when the test fails, so the server is always
            // stopped.
            server.stop();
        }
    }

    /** The fragment class of each page of the card pager, in order. */
    public static List<String> cards(HomeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cards.add(adapter.getItem(i).getClass().getSimpleName());
        }
        return cards;
    }

    /** Lets time pass as on the phone: the main looper runs, and each 16 ms frame moves scrolls on as a redraw does. */
    public static void frames(Activity activity, int millis) {
        // Rounds up to whole frames. 1000 ms runs 63 frames (t = 0, 16, …, 992), 16 ms runs one,
        // and 0 runs none.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Scrolls that advance in computeScroll, such as a ViewPager settling on a page, would
            // otherwise not move as the clock advances.
            computeScroll(activity.getWindow().getDecorView());
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        // The loop condition also guards the cast: a plain View stops at once, and a ViewGroup
        // recurses into each child, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A finger on the activity's window from (x0, y0) to (x1, y1) in the given 16 ms steps; 0 steps is a tap. */
    public static void touch(Activity activity, float x0, float y0, float x1, float y1, int steps) {
        // All events share this down time, as one gesture does. Each later event takes the clock
        // after its frame has run, so velocity tracking sees 16 ms intervals.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            frames(activity, 16);
            // Step i sits i/steps of the way. With steps = 10, each 16 ms frame moves the finger
            // 10% further, and the last MOVE reaches (x1, y1). The loop only divides when steps ≥
            // 1.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // The UP lands on (x1, y1). With 0 steps that is also where the DOWN was, which makes a
        // tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs what the UP posted, such as a click, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tapping the middle of the view. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // These are window coordinates, the same space dispatchTouchEvent takes, so the tap hits
        // the view's centre wherever it sits in the layout.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(activity, x, y, x, y, 0);
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds: what the app
     * does on Rx's computation threads and Picasso's threads takes real time. Gives up after 20 s
     * (the caller's assertion then tells what is wrong).
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall time bounds the wait because the background threads run on the real clock. Each
        // pass moves the looper's clock 50 ms and sleeps 10 ms real, so both posted results and
        // looper timers move on. On timeout it returns silently.
        long end = System.currentTimeMillis() + 20000;
        // The condition is tested first, so one that already holds costs no looper time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000L);
        }
    }

    @Test
    public void run() throws Exception {
        // The properties are set before start(), so they are in place when HomeActivity builds its
        // cards.
        WeatherServer weather = startWeatherServer(0);
        // The user has chosen Berlin in the weather card's location dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_weather_location", WeatherFragmentTest.BERLIN).commit();
        HomeActivity activity = start();
        View weatherWidget = activity.findViewById(R.id.widget_weather_fragment).findViewById(R.id.card);
        // The weather reply is handled on other threads, so a single idle is not enough; this
        // waits until the card shows.
        idleUntil(() -> weatherWidget.getVisibility() == View.VISIBLE);
        ViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("Weather stand-in: " + weather.url());
        System.out.println("Cards: " + cards(activity) + ", current " + pager.getCurrentItem());
        LaunchablesDao dao = new LaunchablesDao();
        List<String> dock = new ArrayList<>();
        // first() blocks for the query's first emission, run() on it yields what
        // extractLaunchablesMapFromCursor reads, and values() keeps the map's own order.
        for (Launchable launchable : dao.extractLaunchablesMapFromCursor(
                dao.getDockLaunchables().toBlocking().first().run()).values()) {
            dock.add(launchable.label);
        }
        System.out.println("Dock: " + dock);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so this must come after layout; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the directory the tests run
        // from.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        weather.stop();
    }
}
