/*
 * Drives HomeActivity through swipes, Back, Home and a settings change. WallpaperOffsets records
 * the last horizontal offset passed to WallpaperManager. It is kept in a static so a test can read
 * it after the activity call, and each test resets it first. pressHome replays the calls Android
 * makes when Home is pressed while the launcher is already in front.
 */
package com.renlenix.asap.activities;

import android.app.Instrumentation;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.db.dao.CardsDao;
import com.renlenix.asap.fragments.HomeFragment;
import com.renlenix.asap.model.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.WallpaperOffsets.class)
public class HomeActivityTest {

    /** Records the wallpaper offset the launcher sets; Robolectric's window session drops it. */
    @Implements(WallpaperManager.class)
    public static class WallpaperOffsets extends ShadowWallpaperManager {
        /**
         * Offsets range from 0 to 1, so -1 means no offset was set.
         */
        static float sX = -1;

        @Implementation
        protected void setWallpaperOffsets(IBinder windowToken, float x, float y) {
            // Only x is kept; y and the token are dropped.
            sX = x;
        }
    }

    @Test
    public void cardsFollowTheirPositionsAndASwipeMovesCardAndWallpaper() {
        WallpaperOffsets.sX = -1;
        new CardsDao().saveOrUpdateCardsAsync(Arrays.asList(new Card(Card.CardType.TODO, 2, true),
                new Card(Card.CardType.HOME, 0, true), new Card(Card.CardType.WEATHER, 1, true)));
        HomeActivity home = StartApp.start();
        assertEquals(Arrays.asList("HomeFragment", "WeatherFragment", "TodoFragment"), StartApp.cards(home));
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        int w = pager.getWidth();
        // A right-to-left swipe from 90% to 10% of the width at 60% height, in ten 16 ms steps,
        // moves to the next page.
        StartApp.touch(home, w * 0.9f, pager.getHeight() * 0.6f, w * 0.1f, pager.getHeight() * 0.6f, 10);
        StartApp.frames(home, 1000);
        assertEquals(1, pager.getCurrentItem());
        // With pages 0 to 2 spread over the range 0 to 1, page 1 sits at 1 / 2 = 0.5.
        assertEquals(0.5f, WallpaperOffsets.sX, 0.001f);
    }

    @Test
    public void backAndHomeCloseWhatIsOpenThenGoHomeThenOpenTheLeftDrawer() {
        HomeActivity home = StartApp.start();
        ViewPager pager = home.findViewById(R.id.pager);
        DrawerLayout drawers = home.findViewById(R.id.drawer_layout);
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();

        // On the first page, the first Back opens the left drawer and the second closes it.
        home.onBackPressed();
        StartApp.frames(home, 1000);
        assertTrue(drawers.isDrawerOpen(Gravity.LEFT));
        home.onBackPressed();
        StartApp.frames(home, 1000);
        assertFalse(drawers.isDrawerOpen(Gravity.LEFT));

        // Home opens HomeFragment's slide-up panel, and Back then closes just the panel while the
        // drawer stays shut.
        pressHome(home);
        StartApp.frames(home, 1000);
        assertTrue(homeFragment.isSlideUpPanelOpen());
        home.onBackPressed();
        StartApp.frames(home, 1000);
        assertTrue(homeFragment.isSlideUpPanelClosed());
        assertFalse(drawers.isDrawerOpen(Gravity.LEFT));

        // From page 0, Home moves the pager to page 2, and Back from page 4 returns there too; in
        // the default card order, index 2 is the Home card.
        pager.setCurrentItem(0);
        StartApp.frames(home, 1000);
        pressHome(home);
        StartApp.frames(home, 1000);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        home.onBackPressed();
        StartApp.frames(home, 1000);
        assertEquals(2, pager.getCurrentItem());
    }

    /** What Android does when Home is pressed while the launcher is in front. */
    private static void pressHome(HomeActivity home) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Focus is given first. The new intent is then delivered between pause and resume, as
        // Android does with onNewIntent.
        home.onWindowFocusChanged(true);
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnNewIntent(home, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        instrumentation.callActivityOnResume(home);
    }

    @Test
    public void systemBarOverlaysFollowTheSetting() {
        HomeActivity home = StartApp.start();
        View status = home.findViewById(R.id.status_bar_overlay);
        View nav = home.findViewById(R.id.nav_bar_overlay);
        ViewPager pager = home.findViewById(R.id.pager);
        // The sum counts the overlays shown: 0 means both are hidden and 2 means both are fully
        // shown.
        assertEquals(0f, status.getAlpha() + nav.getAlpha(), 0f);

        pager.setCurrentItem(3);
        StartApp.frames(home, 1000);
        // On page 3, with the default setting, both overlays show.
        assertEquals(2f, status.getAlpha() + nav.getAlpha(), 0f);

        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("keySHOW_SYSTEM_BARS", "NEVER").apply();
        // apply updates the stored value in memory at once; the frames let whatever the change
        // triggers play out.
        StartApp.frames(home, 1000);
        assertEquals(0f, status.getAlpha() + nav.getAlpha(), 0f);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("keySHOW_SYSTEM_BARS", "ALWAYS").apply();
        // With ALWAYS, both overlays show on page 2 as well.
        pager.setCurrentItem(2);
        StartApp.frames(home, 1000);
        assertEquals(2f, status.getAlpha() + nav.getAlpha(), 0f);
    }
}
