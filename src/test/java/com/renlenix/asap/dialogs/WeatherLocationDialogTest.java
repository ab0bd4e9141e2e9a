/*
 * Uses the weather server rule and helpers from WeatherFragmentTest to open the weather card, open
 * the location dialog from the card's toolbar, and check both ways of leaving the dialog. Picking
 * a searched city shows that city's weather and stores the place in preferences. Picking the first
 * row removes the stored place, so the card goes back to the device location.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.fragments.WeatherFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.renlenix.asap.fragments.WeatherFragmentTest.card;
import static com.renlenix.asap.fragments.WeatherFragmentTest.shown;
import static com.renlenix.asap.fragments.WeatherFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather place, chosen in WeatherLocationDialog from the weather card's location action,
 * against the weather stand-in. Play-services location cannot connect here, so the device
 * location is never known and the card shows its no-location state for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherLocationDialogTest {
    /**
     * JUnit applies the rule around each test method, so its set-up and tear-down bracket every
     * card load below.
     */
    @Rule
    public final StartApp.WeatherServerRule mWeather = new StartApp.WeatherServerRule();

    private static RecyclerView openDialog(HomeActivity activity) {
        ((Toolbar) card(activity).findViewById(R.id.toolbar_weather)).getMenu()
                .performIdentifierAction(R.id.action_location, 0);
        // The dialog fragment is added by a transaction that runs only when the main looper is
        // idled. Without this idle, findFragmentByTag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("location_dialog")).getDialog();
        return dialog.findViewById(R.id.recycler);
    }

    private static String row(RecyclerView list, int position) {
        // Title and description are joined with a bar, so a row with no description ends in a bare
        // bar, as the first-row check below expects.
        return text(list.getChildAt(position), R.id.choice_title) + "|" + text(list.getChildAt(position), R.id.choice_description);
    }

    @Test
    public void typingListsMatchingCitiesAndChoosingOneShowsItsWeather() throws Exception {
        HomeActivity activity = WeatherFragmentTest.openCard(null);
        View card = card(activity);
        RecyclerView list = openDialog(activity);
        ((EditText) ((View) list.getParent()).findViewById(R.id.edit_text)).setText("lo");
        // The search starts once typing pauses for half a second.
        for (int i = 0; i < 200 && list.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, list.getChildCount());
        assertEquals("London|England, United Kingdom", row(list, 1));
        assertEquals("Los Angeles|California, United States", row(list, 2));
        list.getChildAt(1).performClick();
        // Right after the click, the card shows its progress view and the new city name. The idle
        // below then lets the weather load finish.
        assertTrue(shown(card, R.id.progress));
        assertEquals("London", text(card, R.id.city));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(card, R.id.main_top_content));
        assertEquals("14°", text(card, R.id.temp));
        assertEquals("BROKEN CLOUDS", text(card, R.id.description));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored place is saved as JSON text, and only its geonameId field is checked.
        assertTrue(prefs.getString("pref_weather_location", "").contains("\"geonameId\":2643743"));
    }

    @Test
    public void currentLocationGoesBackToTheDeviceLocation() {
        // With a place given, the card starts from that stored location, so it shows that city
        // instead of the no-location state.
        HomeActivity activity = WeatherFragmentTest.openCard(WeatherFragmentTest.BERLIN);
        View card = card(activity);
        assertEquals("Berlin", text(card, R.id.city));
        RecyclerView list = openDialog(activity);
        assertEquals("Current location|", row(list, 0));
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing the first row removes the key instead of storing an empty place, so getString
        // falls back to the null default.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_weather_location", null));
        assertTrue(shown(card, R.id.error));
        assertEquals("Unable to find your location.", text(card, R.id.empty_text));
    }
}
