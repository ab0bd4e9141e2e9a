/*
 * Robolectric checks on small utilities. LaunchableUtils builds its launchable list sorted by
 * label without regard to case, and as new objects on each subscription. FastScrollerUtils reports
 * zero progress for an empty list. DistanceUtils and ColorUtil give the expected kilometres and
 * lightened colours.
 */
package com.renlenix.asap.util;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.model.Launchable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void appListIsSortedByLabelIgnoringCaseAndBuiltAfreshEachTime() {
        TestAsapApplication.install("com.example.zoo", "zoo", null);
        TestAsapApplication.install("com.example.aardvark", "aardvark", null);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        LaunchableUtils utils = new LaunchableUtils(RuntimeEnvironment.getApplication());

        List<Launchable> first = utils.getLaunchableListObservable(packageManager).toBlocking().first();
        List<String> labels = new ArrayList<>();
        for (Launchable launchable : first) {
            labels.add(launchable.label);
        }
        // List.sort is stable, so labels that differ only in case keep their found order, and any
        // such order passes.
        List<String> sorted = new ArrayList<>(labels);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, labels);
        assertEquals("aardvark", labels.get(0));
        assertEquals("zoo", labels.get(labels.size() - 1));
        // A second subscription must build new Launchable objects, not hand back those from the
        // first list.
        assertNotSame(first.get(0), utils.getLaunchableListObservable(packageManager).toBlocking().first().get(0));
    }

    @Test
    public void aListWithNothingToScrollIsAtTheTop() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The list has no adapter and no items, and the zero delta demands exactly 0.
        assertEquals(0f, FastScrollerUtils.calculateScrollProgress(list), 0f);
    }

    @Test
    public void distanceInKilometresAndColoursLightenedByEachKindOfFactor() {
        // Paris to London is about 344 km as the crow flies.
        assertEquals(344, DistanceUtils.distance(48.8566, 2.3522, 51.5074, -0.1278, 'K'), 1);

        // The colour has alpha 0x80, red 51, green 102 and blue 153. At 0.85, each channel in the
        // expected colour lies about 85% of the way to 255: 224.4, 232.05 and 239.7, expected as
        // 224, 232 and 240.
        int color = 0x80336699;
        // Calendar rows: 0.85 is a very light tint; toolbars: 1.03 slightly and 1.1 more lightened.
        assertEquals(Color.argb(0x80, 224, 232, 240), ColorUtil.lightenColor(color, 0.85f));
        int slight = ColorUtil.lightenColor(color, 1.03f);
        int stronger = ColorUtil.lightenColor(color, 1.1f);
        // For factors above 1 only the order is checked: red rises with the factor yet stays below
        // the 224 of the 0.85 tint.
        assertTrue(Color.red(color) < Color.red(slight) && Color.red(slight) < Color.red(stronger)
                && Color.red(stronger) < 224);
        assertEquals(0x80, Color.alpha(stronger));
    }
}
