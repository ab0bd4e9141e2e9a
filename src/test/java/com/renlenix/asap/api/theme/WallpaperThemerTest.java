/*
 * Checks that under the wallpaper quick theme, a new wallpaper recolours only the components that
 * follow it. The preferences are written before the home screen starts. Then a one-colour bitmap
 * is set as the wallpaper and the change broadcast is sent. After frames have run, the dock drawer
 * background must equal the dark muted colour that Palette computes from that bitmap, while the
 * clock widget keeps its colour. The shadow hands the theming code the image it reads.
 */
package com.renlenix.asap.api.theme;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperThemerTest.SystemWallpaper.class)
public class WallpaperThemerTest {

    /** Android gives the image of a static wallpaper as a BitmapDrawable; Robolectric gives none. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        /**
         * Wraps the bitmap last set for the system wallpaper, so the theming code sees exactly the
         * image the test passed to setBitmap, or null before any is set.
         */
        @Implementation
        protected Drawable getDrawable() {
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    private static int colour(View view) {
        // The cast fails with ClassCastException if a component is drawn with anything other than
        // a plain colour, so such a change breaks the test loudly.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aNewWallpaperRecoloursTheComponentsThatFollowIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keyQUICK_THEME", "WALLPAPER")
                .putString("pref_quick_theme_base", "LIGHT_BASE").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = StartApp.start();
        View dockDrawer = home.findViewById(R.id.slide_up_panel).findViewById(R.id.background);
        View clockWidget = home.findViewById(R.id.widgets).findViewById(R.id.root);
        int dockDrawerBefore = colour(dockDrawer);
        int clockWidgetBefore = colour(clockWidget);

        // A flat bitmap lets the expected colour be recomputed with Palette from the same image
        // below, instead of being written out as a constant.
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(45, 70, 86)); // dark and muted
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        StartApp.frames(home, 100);

        assertNotEquals(dockDrawerBefore, colour(dockDrawer));
        // getDarkMutedColor(0) returns 0 when Palette finds no such swatch. The assertNotEquals
        // before it makes sure the drawer really changed and did not just land on a default.
        assertEquals(Palette.from(wallpaper).generate().getDarkMutedColor(0), colour(dockDrawer));
        assertEquals(clockWidgetBefore, colour(clockWidget));
    }
}
