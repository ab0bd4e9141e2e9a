package com.renlenix.asap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.activities.LaunchActivity;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.model.Launchable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    /** LaunchActivity as the app list opens it; returns the home activity it opens, started. */
    public static HomeActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent home = shadowOf(launchActivity).getNextStartedActivity();
        if (home == null) {
            throw new IllegalStateException("LaunchActivity did not open the home screen");
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds: what the app
     * does on Rx's computation threads and Picasso's threads takes real time. Gives up after 20 s
     * (the caller's assertion then tells what is wrong).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000L);
        }
    }

    @Test
    public void run() throws Exception {
        HomeActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("Cards: " + cards(activity) + ", current " + pager.getCurrentItem());
        LaunchablesDao dao = new LaunchablesDao();
        List<String> dock = new ArrayList<>();
        for (Launchable launchable : dao.extractLaunchablesMapFromCursor(
                dao.getDockLaunchables().toBlocking().first().run()).values()) {
            dock.add(launchable.label);
        }
        System.out.println("Dock: " + dock);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
