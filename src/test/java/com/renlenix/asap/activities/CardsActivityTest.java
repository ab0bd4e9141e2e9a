/*
 * Checks that card changes made in CardsActivity reach the home screen: one card switched off and
 * another dragged to a new place. The list shows the change at once. When HomeActivity returns to
 * the front, it finishes and starts a new copy of itself with the new card order. touch sends
 * single raw events to the RecyclerView, so the drag goes through the list's own touch handling.
 * titles reads the rows currently laid out.
 */
package com.renlenix.asap.activities;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CardsActivityTest {

    private static void touch(RecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, list.getWidth() / 3f, y, 0));
        // Idling after every event lets posted callbacks, such as the long-press check, run
        // between events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out rows are children, so this reads what is on screen. All five are present
        // on the configured screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void hiddenAndMovedCardsRestartTheHomeScreenWithTheNewCards() {
        HomeActivity home = StartApp.start();
        // The shadow keeps HomeActivity's controller in a private field. Fetching it by reflection
        // lets the same instance be paused, stopped and later restarted, as when CardsActivity
        // covers it.
        ActivityController<?> homeController = ReflectionHelpers.getField(shadowOf(home), "controller");
        homeController.pause().stop();
        ActivityController<CardsActivity> controller = Robolectric.buildActivity(CardsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Weather", "Contacts", "Home", "Calendar", "To-do"), titles(list));

        // Contacts off, then Weather dragged below Home with a long press.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        View weather = list.getChildAt(0);
        float y = weather.getTop() + weather.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, y);
        // Holding past the long-press timeout starts the drag before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a quarter card height carry the finger 2.5 heights down from Weather's
            // centre, past Contacts and Home, so Weather drops into the third slot.
            touch(list, MotionEvent.ACTION_MOVE, y + i * weather.getHeight() * 0.25f);
        }
        touch(list, MotionEvent.ACTION_UP, y + 10 * weather.getHeight() * 0.25f);
        // A second of clock lets the drop animation settle so the rows sit in their final order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Contacts", "Home", "Weather", "Calendar", "To-do"), titles(list));

        controller.pause().stop().destroy();
        // Returning to the front after the change is what makes HomeActivity finish and start
        // itself again.
        homeController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("HomeFragment", "WeatherFragment", "CalendarFragment", "TodoFragment"),
                StartApp.cards(restarted));
    }
}
