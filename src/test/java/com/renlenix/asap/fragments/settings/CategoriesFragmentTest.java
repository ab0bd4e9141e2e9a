/*
 * A Robolectric test that opens the settings categories from the clock widget's menu and taps
 * every row in turn. The home's started queue is drained first, so the next intent is the one from
 * the menu item. CategoriesActivity is then built from that captured intent. Each row tap ends in
 * exactly one outcome: a started screen, a started URI, or a dialog. The loop records which one
 * happened as a string, and the two lists must match the rows in order.
 */
package com.renlenix.asap.fragments.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.CategoriesActivity;
import com.renlenix.asap.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CategoriesFragmentTest {

    @Test
    public void clockMenuOpensCategoriesAndEachRowOpensItsScreen() {
        HomeActivity home = StartApp.start();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the intro and anything else the start opened
        }
        Toolbar toolbar = home.findViewById(R.id.widget_clock_fragment).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_asap_settings, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent passes its extras to the activity; setup runs it
        // through create, start and resume.
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.categories_fragment);
        List<String> titles = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
            // loop relies on the tall screen qualifier fitting all six rows.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            row.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // No intent means the row opened a dialog; the dialog is dismissed so it does not
            // cover the next row.
            if (next == null) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                opened.add(shadowOf(dialog).getTitle() + " dialog");
                dialog.dismiss();
            } else if (next.getComponent() == null) {
                opened.add(next.getData().toString());
            } else {
                // getShortClassName gives the name relative to the package, for example
                // ".activities.SettingsActivity"; a missing category_type extra is added as the
                // text "null".
                opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("category_type"));
            }
        }
        assertEquals(Arrays.asList("Home screen", "Themes", "Look and feel", "Upgrade to Prime",
                "Rate this app", "About"), titles);
        assertEquals(Arrays.asList(".activities.CardsActivity null", ".activities.SettingsActivity THEMES",
                ".activities.SettingsActivity LOOK_AND_FEEL", "Upgrade dialog",
                "market://details?id=com.renlenix.asap", ".activities.AboutActivity null"), opened);
        // Every tap started at most one activity, so nothing is left in the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
