/*
 * Checks what starting the app leads to. A normal start must open home with five cards in a fixed
 * order and the middle card current. When another activity claims the default home role with
 * higher priority, the launch activity must start nothing and show a dialog that names the other
 * launcher.
 */
package com.renlenix.asap.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void opensHomeWithTheFiveSeededCardsAndTheHomeCardCurrent() {
        HomeActivity home = StartApp.start();
        assertEquals(Arrays.asList("WeatherFragment", "ContactsFragment", "HomeFragment",
                "CalendarFragment", "TodoFragment"), StartApp.cards(home));
        // Index 2 is the third card in the list above, so home must sit in the middle of the pager
        // with two cards on either side of it.
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(
                com.renlenix.asap.R.id.pager)).getCurrentItem());
    }

    @Test
    public void anotherDefaultHomeAppGetsTheNotDefaultDialog() {
        ComponentName other = TestAsapApplication.install("com.example.otherhome", "Other Home", null);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The raised priority lets the package manager resolve the HOME intent to the other
        // activity instead of this app, which is the case the dialog is for.
        filter.setPriority(100);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, filter);

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // An empty start queue shows that the launch activity stopped at the dialog instead of
        // moving on to another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Other Home is currently your default launcher"));
    }
}
