package com.renlenix.asap.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconsTest {

    private static final Map<Bitmap, String> ICONS = new HashMap<>();

    /** Gives each installed app its own icon, as its package declares one. */
    public static void giveIcons() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ICONS.clear();
        for (ResolveInfo app : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            shadowOf(pm).addActivityIcon(new ComponentName(app.activityInfo.packageName, app.activityInfo.name),
                    new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
            ICONS.put(bitmap, app.activityInfo.packageName);
        }
    }

    /** The package whose icon the view shows; null when it shows none of them. */
    public static String shownApp(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        return icon.getVisibility() == View.VISIBLE && drawable instanceof BitmapDrawable
                ? ICONS.get(((BitmapDrawable) drawable).getBitmap()) : null;
    }

    /** The app each cell of a dock or dock drawer grid shows, in adapter order. */
    public static List<String> shownApps(RecyclerView grid) {
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            apps.add(cell == null ? "?" : shownApp(cell.findViewById(R.id.icon)));
        }
        return apps;
    }

    /** Waits until the grid shows these apps (null: an empty cell), then checks it does. */
    public static void assertShows(RecyclerView grid, String... packages) {
        StartApp.idleUntil(() -> shownApps(grid).equals(Arrays.asList(packages)));
        assertEquals(Arrays.asList(packages), shownApps(grid));
    }
}
