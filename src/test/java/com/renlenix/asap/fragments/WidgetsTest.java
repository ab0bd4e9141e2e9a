/*
 * Robolectric tests for the three home-screen widgets: clock, music and weather. Each test starts
 * the home activity into mHome, then reaches a widget through the child fragment manager of the
 * HomeFragment. Intents are read one at a time from the activity's started queue; the first one
 * after start is the intro. The clock test turns on the paid flag through Billing, and the @After
 * method turns it off again so no later test starts paid. The music tests prepare notification
 * access and media sessions before start, because the widget reads them while it is created. The
 * weather test drives the widget only through bus events.
 */
package com.renlenix.asap.fragments;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.CategoriesActivity;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.weather.WeatherStateChangedEvent;
import com.renlenix.asap.model.weather.CurrentWeather;
import com.renlenix.asap.model.weather.WeatherWrapper;
import com.renlenix.asap.services.NotificationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowSystem;

import androidx.test.platform.app.InstrumentationRegistry;
import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WidgetsTest {
    /**
     * Set by each test from StartApp.start; widget and started read it, so they may only be called
     * after that.
     */
    private HomeActivity mHome;

    private Fragment widget(int id) {
        // StartApp.frames advances the home by 100 before the lookup, so the widget fragments
        // exist by then.
        StartApp.frames(mHome, 100);
        for (Fragment fragment : mHome.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                // findFragmentById returns null when the id is not among the HomeFragment's
                // children, and only the first HomeFragment is searched.
                return fragment.getChildFragmentManager().findFragmentById(id);
            }
        }
        // Reached only when no HomeFragment is attached to the activity.
        throw new AssertionError("no home card");
    }

    private Intent started() {
        // Each call removes one intent from the queue and returns null once the queue is empty.
        return shadowOf(mHome).getNextStartedActivity();
    }

    @After
    public void unpaid() {
        // setPaidForTest is a static call, so without this reset a paid flag would carry into
        // later tests run in the same process.
        Billing.setPaidForTest(false);
    }

    @Test
    public void clockWidgetShowsTheDateAndItsMenuOpensSearchVoiceSettingsAndOffersTheUpgradeOnlyWithoutPrime() {
        // Installed before the app starts, with the web-search action, so the search button has an
        // app to reach.
        TestAsapApplication.install("com.example.search", "Search", Intent.ACTION_WEB_SEARCH);
        mHome = StartApp.start();
        started(); // the intro
        View clock = widget(R.id.widget_clock_fragment).getView();
        // The expected date uses ShadowSystem's clock, the time Robolectric reports to the app, so
        // it matches the TextClock whatever the real time is.
        assertEquals(DateFormat.format("EEEE, MMM d", ShadowSystem.currentTimeMillis()).toString(),
                ((TextClock) clock.findViewById(R.id.clock)).getText().toString());

        StartApp.tap(mHome, clock.findViewById(R.id.action_search));
        assertEquals(Intent.ACTION_WEB_SEARCH, started().getAction());
        StartApp.tap(mHome, clock.findViewById(R.id.action_voice_search));
        assertEquals(Intent.ACTION_VOICE_ASSIST, started().getAction());
        Menu menu = ((Toolbar) clock.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_system_settings, 0);
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        menu.performIdentifierAction(R.id.action_asap_settings, 0);
        assertEquals(CategoriesActivity.class.getName(), started().getComponent().getClassName());

        // The upgrade item is shown while unpaid.
        assertTrue(menu.findItem(R.id.action_upgrade).isVisible());
        Billing.setPaidForTest(true);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The pause and resume cycle runs the activity's resume path with the paid flag now set,
        // and frames let the menu settle before the item is checked again.
        instrumentation.callActivityOnPause(mHome);
        instrumentation.callActivityOnResume(mHome);
        StartApp.frames(mHome, 16);
        assertFalse(menu.findItem(R.id.action_upgrade).isVisible());
    }

    @Test
    public void musicWidgetOffersNotificationAccessWithoutIt() {
        mHome = StartApp.start();
        started();
        View music = widget(R.id.widget_music_fragment).getView();
        // Without notification listener access, only the setup view is shown, and tapping it opens
        // the system page for granting that access.
        assertTrue(music.findViewById(R.id.setup_container).isShown());
        StartApp.tap(mHome, music.findViewById(R.id.setup_container));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started().getAction());
    }

    @Test
    public void musicWidgetShowsTheSessionAndItsButtonsReachTheSession() {
        Context app = RuntimeEnvironment.getApplication();
        // Access is granted before start, so the widget can see the media controller when it is
        // created.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationListenerAccessGranted(new ComponentName(app, NotificationListener.class), true);
        // A controller for a new session; the shadow then sets the metadata and state that the
        // widget reads.
        MediaController player = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(player).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Band").build());
        // The state is set to playing, so the play/pause button must send pause; next and previous
        // are allowed by the action flags.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f)
                .setActions(PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS).build());
        ((ShadowMediaSessionManager) Shadow.extract(app.getSystemService(Context.MEDIA_SESSION_SERVICE)))
                .addController(player);

        mHome = StartApp.start();
        started();
        View music = widget(R.id.widget_music_fragment).getView();
        assertTrue(music.findViewById(R.id.has_music_container).isShown());
        assertEquals("Blue Song", ((TextView) music.findViewById(R.id.has_music_line1)).getText().toString());
        assertEquals("The Band", ((TextView) music.findViewById(R.id.has_music_line2)).getText().toString());
        StartApp.tap(mHome, music.findViewById(R.id.play_pause));
        assertEquals(PlaybackState.ACTION_PAUSE, shadowOf(player.getTransportControls()).getLastPerformedAction());
        StartApp.tap(mHome, music.findViewById(R.id.next));
        assertEquals(PlaybackState.ACTION_SKIP_TO_NEXT, shadowOf(player.getTransportControls()).getLastPerformedAction());
        StartApp.tap(mHome, music.findViewById(R.id.prev));
        assertEquals(PlaybackState.ACTION_SKIP_TO_PREVIOUS, shadowOf(player.getTransportControls()).getLastPerformedAction());
    }

    @Test
    public void weatherWidgetFollowsTheWeatherState() {
        mHome = StartApp.start();
        WidgetWeatherFragment widget = (WidgetWeatherFragment) widget(R.id.widget_weather_fragment);
        View card = widget.getView().findViewById(R.id.card);
        assertFalse(card.isShown()); // no location yet: the error state

        WeatherWrapper weather = new WeatherWrapper();
        // Gson's fromJson(String) parses leniently, so the unquoted and single-quoted names here
        // are accepted.
        weather.currentWeather = new Gson().fromJson("{name: 'Springfield', main: {temp: 21.8},"
                + " weather: [{id: '800', main: 'Clear', description: 'CLEAR SKY', icon: '01d'}]}", CurrentWeather.class);
        // An event with no weather and its third flag set keeps the card hidden.
        BusProvider.getInstance().post(new WeatherStateChangedEvent(null, null, true, null));
        assertFalse(card.isShown());
        BusProvider.getInstance().post(new WeatherStateChangedEvent(weather, null, false, null));
        StartApp.frames(mHome, 100);
        assertTrue(card.isShown());
        // A temperature of 21.8 shows as "21°", cut rather than rounded, and "CLEAR SKY" is shown
        // as "Clear sky".
        assertEquals("21° — Clear sky", ((TextView) card.findViewById(R.id.line1)).getText().toString());
        assertEquals("Springfield", ((TextView) card.findViewById(R.id.line2)).getText().toString());
        // The icon is compared by resource id; the expected id comes from the widget's own
        // WeatherManager for condition 800 and icon 01d.
        assertEquals(widget.mWeatherManager.getIconResourceByIcon(800, "01d", WeatherManager.WeatherIconType.STANDARD),
                shadowOf(((ImageView) card.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
        // An event carrying only an error message hides the card again.
        BusProvider.getInstance().post(new WeatherStateChangedEvent(null, "No connection", false, null));
        assertFalse(card.isShown());
    }
}
