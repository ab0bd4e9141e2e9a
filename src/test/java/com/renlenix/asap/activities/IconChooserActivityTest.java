/*
 * Checks the icon chooser's bottom sheet. It must be laid out flush with the bottom of its parent
 * and below the top. It must close on a tap outside it, and close on a downward swipe once its
 * animation has run. The swipe is built by hand so its timing is fixed: a down 20 px into the
 * sheet, then four moves and an up, each 40 px lower and 10 ms later.
 */
package com.renlenix.asap.activities;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlenix.asap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconChooserActivityTest {

    @Test
    public void theSheetSitsAtTheBottomAndClosesWhenTappedOutsideOrSwipedAway() {
        IconChooserActivity tapped = Robolectric.buildActivity(IconChooserActivity.class).setup().get();
        View sheet = tapped.findViewById(R.id.bottom_sheet);
        View screen = (View) sheet.getParent();
        // The sheet's bottom equals the parent's height, so it ends at the screen's bottom edge; a
        // top above 0 means it does not fill the screen.
        assertEquals(screen.getHeight(), sheet.getBottom());
        assertTrue(sheet.getTop() > 0);
        tapped.findViewById(R.id.touch_outside).performClick();
        assertTrue(tapped.isFinishing());

        IconChooserActivity swiped = Robolectric.buildActivity(IconChooserActivity.class).setup().get();
        sheet = swiped.findViewById(R.id.bottom_sheet);
        screen = (View) sheet.getParent();
        float x = sheet.getWidth() / 2f;
        float y = sheet.getTop() + 20;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The fifth event lifts the finger 200 px below the start after 50 ms, a fast downward
            // release.
            int action = i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + i * 40, 0));
        }
        // Right after the release the sheet is still moving away. The activity finishes only once
        // a second of clock has run.
        assertFalse(swiped.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(swiped.isFinishing());
    }
}
