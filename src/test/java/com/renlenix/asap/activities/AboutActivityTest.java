/*
 * Checks AboutActivity's version line and its licence list. The list must have twenty entries
 * already in alphabetical order, and tapping an entry, Retrofit here, must open its page through
 * an ACTION_VIEW intent.
 */
package com.renlenix.asap.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.asap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndTheSortedLicencesThatOpenTheirPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs whatever the activity posted while starting, so the views hold their final text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        ViewGroup licenses = activity.findViewById(R.id.about_licenses);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < licenses.getChildCount(); i++) {
            titles.add(((TextView) licenses.getChildAt(i).findViewById(R.id.license_title)).getText().toString());
        }
        // Sorting a copy and comparing it with the shown order proves the list was already sorted.
        // Collections.sort uses String order, so the check is case sensitive.
        List<String> sorted = new ArrayList<>(titles);
        Collections.sort(sorted);
        assertEquals(20, titles.size());
        assertEquals(sorted, titles);
        // The Retrofit row is found by its title, so the check does not depend on its position. A
        // missing title gives index -1, and getChildAt returns null.
        TextView retrofit = licenses.getChildAt(titles.indexOf("Retrofit")).findViewById(R.id.license_description);
        assertEquals("Square · Apache License 2.0", retrofit.getText().toString());

        licenses.getChildAt(titles.indexOf("Retrofit")).performClick();
        // The shadow records the click's intent instead of opening a browser, so the test can
        // check its action and address.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://github.com/square/retrofit", page.getDataString());
    }
}
