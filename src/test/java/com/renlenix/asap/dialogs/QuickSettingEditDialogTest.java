/*
 * Drives the quick-settings edit dialog with real touch events. The test opens the dialog from the
 * right drawer's button and drags the first row down with a long press. It then unticks one row
 * and confirms. Finally it checks both the tiles the drawer shows and the rows stored in the
 * database. The settle and touch helpers keep main-looper time and event times consistent, so the
 * RecyclerView sees a real long press followed by a drag.
 */
package com.renlenix.asap.dialogs;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.db.dao.QuickSettingsDao;
import com.renlenix.asap.fragments.QuickSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renlenix.asap.api.qs.QuickSetting.QuickSettingType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingEditDialogTest {

    private static void settle() {
        // Runs one second of the main looper's virtual time, so posted and delayed work such as
        // animations finishes between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, int action, long down, float y) {
        // All events of one gesture share the same down time and sit at the horizontal centre, so
        // only y changes. The final 0 is the meta state. recycle hands the event back to the pool
        // once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void hiddenAndMovedTilesShowInTheDrawerAndAreSaved() {
        HomeActivity home = StartApp.start();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT);
        QuickSettingsFragment drawer = (QuickSettingsFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.quick_settings_fragment);
        drawer.getView().findViewById(R.id.fab).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler);

        // Long-press Settings (first row) and drag it down below Battery and Brightness.
        View settings = list.getChildAt(0);
        float y = settings.getTop() + settings.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, y);
        // Waiting past the long-press timeout in virtual time turns the press into a drag. The 100
        // ms margin keeps the wait from landing exactly on the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            // Ten steps of a quarter row each move the finger 2.5 rows, which matches where it is
            // lifted below. The idle time between steps lets the list move rows aside as the
            // dragged row passes them.
            touch(list, MotionEvent.ACTION_MOVE, down, y + step * settings.getHeight() / 4f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Lifting 2.5 rows below the start drops Settings in third place, after Battery and
        // Brightness, as the saved order checks below.
        touch(list, MotionEvent.ACTION_UP, down, y + 2.5f * settings.getHeight());
        settle();
        // A tap on the Auto-rotation row clears its box.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        RecyclerView tiles = drawer.getView().findViewById(R.id.recycler_view);
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            icons.add(shadowOf(((ImageView) tiles.getChildAt(i).findViewById(R.id.image)).getDrawable())
                    .getCreatedFromResId());
        }
        // Only the first two tiles are compared: brightness must come before settings, in the
        // order the drag left them.
        assertEquals(Arrays.asList(R.drawable.qs_dark_brightness_high, R.drawable.qs_dark_settings),
                icons.subList(0, 2));
        assertFalse(icons.contains(R.drawable.qs_dark_screen_rotation));

        QuickSettingsDao dao = new QuickSettingsDao();
        List<QuickSetting> saved = dao.extractQuickSettingsFromCursor(dao.getAllQuickSettings().toBlocking().first().run());
        assertEquals(Arrays.asList(BATTERY, BRIGHTNESS, SETTINGS), Arrays.asList(saved.get(0).quickSettingType,
                saved.get(1).quickSettingType, saved.get(2).quickSettingType));
        // An unticked row keeps its place in the stored order, with visible set to false, instead
        // of being deleted.
        assertEquals(AUTO_ROTATION, saved.get(4).quickSettingType);
        assertFalse(saved.get(4).visible);
    }
}
