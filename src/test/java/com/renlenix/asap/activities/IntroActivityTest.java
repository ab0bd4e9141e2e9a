/*
 * Checks the first-run intro. The first launch starts IntroActivity, and Next walks its pages
 * until Done replaces Next and Skip. Done or Skip finishes it, and a second launch starts nothing.
 * The page count comes from R.array.intro_titles, so adding a title adds a page to walk.
 */
package com.renlenix.asap.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void firstRunOpensTheIntroOnceAndNextPagesToDone() {
        // start() has already taken LaunchActivity's intent, so the next start recorded on the
        // home screen is the intro.
        Intent intro = shadowOf(StartApp.start()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = activity.getResources().getStringArray(R.array.intro_titles);
        assertEquals(titles.length, pager.getAdapter().getCount());
        // Starts at 1 because the pager opens on page 0. With four titles, for example, it clicks
        // three times and ends on page 3.
        for (int page = 1; page < titles.length; page++) {
            activity.findViewById(R.id.next).performClick();
            // 500 ms lets the page scroll settle before the page number is checked.
            StartApp.frames(activity, 500);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.skip).getVisibility());
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());

        // The same intent again, this time left with Skip from the first page.
        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(skipped.isFinishing());

        // Still in the same test, a second launch starts nothing, so the intro shows only once.
        assertNull(shadowOf(StartApp.start()).getNextStartedActivity());
    }
}
