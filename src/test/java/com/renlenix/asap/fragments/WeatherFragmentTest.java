/*
 * Robolectric tests that start the home activity with a place saved in the default shared
 * preferences, move the pager to page 0, and read the weather card's views. openCard writes the
 * preference before StartApp.start, so the card finds the place during startup. The server held by
 * the mWeather rule serves the figures the assertions expect. Tests stop that server, or clear the
 * active network, to reach the two error states. card, text and shown only locate and read views,
 * so they are public static and need an opened activity. Each test waits for posted work by idling
 * the main looper before asserting.
 */
package com.renlenix.asap.fragments;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.model.weather.WeatherWrapper;

import org.apache.commons.lang3.SerializationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import weatherserver.WeatherServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather card against the weather stand-in (stubs/weatherserver), from the app's start: the
 * user swipes the pager to the card. Berlin is the saved place; its figures are in cities.csv.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherFragmentTest {
    /**
     * Gson form of the saved place, stored under pref_weather_location; its geonameId 2950159 is
     * the number that comes back in the city page address checked below.
     */
    public static final String BERLIN = "{\"geonameId\":2950159,\"lat\":\"52.52437\",\"lng\":\"13.41053\","
            + "\"toponymName\":\"Berlin\",\"name\":\"Berlin\",\"countryName\":\"Germany\"}";

    /**
     * Each test reaches the weather server through this rule's server field; the refresh test
     * replaces that field with a server it starts itself.
     */
    @Rule
    public final StartApp.WeatherServerRule mWeather = new StartApp.WeatherServerRule();

    /** Starts the app with the given place saved (Gson Geoname, or null) and swipes to the weather card. */
    public static HomeActivity openCard(String savedPlace) {
        // A null place writes nothing, so the app starts with whatever the preferences already
        // hold.
        if (savedPlace != null) {
            // commit writes synchronously, so the value is stored before StartApp.start reads it;
            // apply could still be pending.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("pref_weather_location", savedPlace).commit();
        }
        HomeActivity activity = StartApp.start();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 0 holds the weather card; idling the main looper then runs the page change and the
        // loading it posts, so the views are filled before the caller asserts.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static View card(HomeActivity activity) {
        // The card's root is found as the parent of the swipe_refresh layout; findViewById returns
        // the first such view in the activity.
        return (View) activity.findViewById(R.id.swipe_refresh).getParent();
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the id is absent.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both give false, and the visibility of parents is
     * not checked.
     */
    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cardShowsCurrentWeatherAndForecastAndOpensCityPage() {
        HomeActivity activity = openCard(BERLIN);
        View card = card(activity);

        assertTrue(shown(card, R.id.main_top_content));
        assertEquals("Berlin", text(card, R.id.city));
        assertEquals("20°", text(card, R.id.temp));
        assertEquals("CLEAR SKY", text(card, R.id.description));
        assertNotNull(((ImageView) card.findViewById(R.id.icon)).getDrawable());
        assertEquals("3 m/s", text(card, R.id.wind_speed));
        assertEquals("E", text(card, R.id.wind_direction));
        assertEquals("5:41 AM", text(card, R.id.sunrise));
        assertEquals("8:27 PM", text(card, R.id.sunset));
        ViewGroup forecasts = card.findViewById(R.id.forecasts_container);
        assertEquals(3, forecasts.getChildCount());
        // The weekday is worked out by hand: tomorrow's date in Berlin as an epoch day, times
        // 86400000 ms, is midnight GMT of that date, and formatting in GMT keeps the JVM's own
        // zone out of it. For example, epoch day 1 gives 86400000 ms, 2 January 1970, formatted as
        // "FRI".
        SimpleDateFormat day = new SimpleDateFormat("EEE", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        long tomorrow = LocalDate.now(ZoneId.of("Europe/Berlin")).plusDays(1).toEpochDay() * 86400000L;
        // Child 1 of the forecast row must carry tomorrow's weekday in upper case.
        assertEquals(day.format(new Date(tomorrow)).toUpperCase(Locale.US), text(forecasts.getChildAt(1), R.id.forecast_day));
        // The leading space is part of the text the forecast views hold.
        assertEquals(" 19°", text(forecasts.getChildAt(1), R.id.forecast_temp_high));
        assertEquals(" 11°", text(forecasts.getChildAt(1), R.id.forecast_temp_low));
        // The forecast description is expected with a line break between its words.
        assertEquals("scattered\nclouds", text(forecasts.getChildAt(1), R.id.forecast_description));

        Toolbar toolbar = card.findViewById(R.id.toolbar_weather);
        // performIdentifierAction runs the menu item as if the user picked it; the started intent
        // is then taken from the application's queue.
        toolbar.getMenu().performIdentifierAction(R.id.action_open, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://openweathermap.org/city/2950159", open.getDataString());

        // The weather the card shows is Serializable, as its class says.
        WeatherWrapper shown = ReflectionHelpers.getField(TestProviders.swipeTo(activity, WeatherFragment.class), "mWeather");
        assertEquals("Berlin", SerializationUtils.clone(shown).getCity());
    }

    @Test
    public void noNetworkShowsErrorState() {
        // Without a network no server can be reached.
        mWeather.server.stop();
        // With no active network info the app takes the no-connection branch, which gives a
        // different message from the server-failure case tested next.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View card = card(openCard(BERLIN));

        assertTrue(shown(card, R.id.error));
        assertEquals("No internet connection.", text(card, R.id.empty_text));
        // The city stays empty because no weather was ever bound.
        assertEquals("", text(card, R.id.city));
    }

    @Test
    public void pullToRefreshAfterServerErrorShowsLoadingThenWeather() throws Exception {
        // The port is read before stopping, so the new server can come up at the same address the
        // app already calls.
        int port = new java.net.URI(mWeather.server.url()).getPort();
        mWeather.server.stop();
        View card = card(openCard(BERLIN));
        assertTrue(shown(card, R.id.error));
        // Here the network is present but the server is down, which yields this message rather
        // than "No internet connection.".
        assertEquals("Unable to display the weather.", text(card, R.id.empty_text));

        mWeather.server = WeatherServer.start(port);
        // A pull ends in the layout's refresh listener once its spinner animation ends; Robolectric
        // does not run that view animation, so the test calls the listener as the layout does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in the support library's SwipeRefreshLayout, so reflection needs
        // setAccessible; renaming that field there breaks this test.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(card.findViewById(R.id.swipe_refresh))).onRefresh();
        // The progress view must show as soon as onRefresh returns, before the looper runs the
        // load.
        assertTrue(shown(card, R.id.progress));
        // Runs the refresh load; afterwards the card must show the weather and the spinner must
        // have stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(card, R.id.main_top_content));
        assertEquals("20°", text(card, R.id.temp));
        assertFalse(((SwipeRefreshLayout) card.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void unitsSwitchCardAndWidgetToImperialAndPersist() {
        HomeActivity activity = openCard(BERLIN);
        View card = card(activity);
        ((Toolbar) card.findViewById(R.id.toolbar_weather)).getMenu().performIdentifierAction(R.id.action_units, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("units_dialog");
        ListView list = ((android.app.AlertDialog) dialog.getDialog()).getListView();
        // Position 1 of the list is the imperial choice, as the stored preference below confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Converted figures: 20 °C × 9/5 + 32 = 68 °F, and 3 m/s × 2.237 ≈ 6.7, shown as 7 mph.
        assertEquals("68°", text(card, R.id.temp));
        assertEquals("7 mph", text(card, R.id.wind_speed));
        ViewGroup forecasts = card.findViewById(R.id.forecasts_container);
        assertEquals(" 72°", text(forecasts.getChildAt(0), R.id.forecast_temp_high));
        assertEquals(" 53°", text(forecasts.getChildAt(0), R.id.forecast_temp_low));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View widget = activity.findViewById(R.id.widget_weather_fragment);
        // The widget shows the same imperial temperature, so the units choice reaches it as well
        // as the card.
        assertEquals("68° — Clear sky", text(widget, R.id.line1));
        // The choice is stored as "imperial" under pref_weather_units, so it persists after the
        // dialog closes.
        assertEquals("imperial", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_weather_units", null));
    }
}
