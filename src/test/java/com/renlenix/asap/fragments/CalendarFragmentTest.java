/*
 * Robolectric tests drive the calendar card of the home screen: each seeds the fake calendar
 * provider through TestProviders, starts the app with StartApp and swipes to CalendarFragment,
 * then acts on the card's views. The results are read back from the event list, the
 * choose-calendars dialog, the started intents or the default shared preferences. The helpers
 * below share mActivity and mCalendar, so every test must set both before it calls titles,
 * openChooseCalendars, choose or marker. Event times are the local start of today plus whole
 * hours, so their order and the 30-day window hold whenever the test runs.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.adapters.EventsAdapter;
import com.renlenix.asap.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.renlenix.asap.fragments.TestProviders.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalendarFragmentTest {
    /**
     * Milliseconds in one hour; every event time below is startOfToday plus or minus a multiple of
     * it.
     */
    private static final long HOUR = 3600_000L;
    /**
     * Calendar colours; each event's displayColor repeats its calendar's colour, so month markers
     * and checkbox tints can be compared with these constants.
     */
    private static final int RED = 0xFFE53935;
    private static final int BLUE = 0xFF1E88E5;
    /**
     * Both fields are set by each test before any helper runs, and set again when a test restarts
     * the app to check what a fresh start keeps.
     */
    private HomeActivity mActivity;
    private CalendarFragment mCalendar;

    @Test
    public void afterTheGrantTheComingEventsOfTheChosenCalendarsShowAndOpen() {
        long today = startOfToday();
        // Standup begins 33 h and Dentist 50 h after midnight today, so the list must show Standup
        // first; Yesterday begins 20 h before midnight, outside a window that starts today, and so
        // never appears.
        TestProviders.calendar()
                .add("calendars", "_id", 1, "calendar_displayName", "Personal", "account_name", "me@example.com", "calendar_color", RED)
                .add("calendars", "_id", 2, "calendar_displayName", "Work", "account_name", "me@example.com", "calendar_color", BLUE)
                .add("instances", "event_id", 10, "calendar_id", 1, "title", "Dentist", "eventLocation", "Main St",
                        "begin", today + 50 * HOUR, "end", today + 51 * HOUR, "displayColor", RED)
                .add("instances", "event_id", 11, "calendar_id", 2, "title", "Standup", "begin", today + 33 * HOUR,
                        "end", today + 34 * HOUR, "displayColor", BLUE)
                .add("instances", "event_id", 12, "calendar_id", 1, "title", "Yesterday", "begin", today - 20 * HOUR,
                        "end", today - 19 * HOUR, "displayColor", RED);
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);

        // Without READ_CALENDAR the card shows its empty button, and a click on it must request
        // exactly that one permission.
        assertEquals(View.VISIBLE, mCalendar.mEmptyButton.getVisibility());
        mCalendar.mEmptyButton.performClick();
        assertArrayEquals(new String[] {Manifest.permission.READ_CALENDAR},
                shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        // The list fills after the grant with no further tap on the card.
        TestProviders.grant(mActivity, Manifest.permission.READ_CALENDAR);
        assertEquals(Arrays.asList("Standup", "Dentist"), titles());

        // A handler for view and one for edit on the calendar authority are installed before the
        // taps, so each intent has an app to go to; position 1 is Dentist, event 10, so its URI
        // ends in /events/10 and its begin time rides along as an extra.
        TestProviders.installHandler("com.example.calendar", Intent.ACTION_VIEW, "content", CalendarContract.AUTHORITY);
        TestProviders.installHandler("com.example.calendar.edit", Intent.ACTION_EDIT, "content", CalendarContract.AUTHORITY);
        mCalendar.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("content://com.android.calendar/events/10", open.getDataString());
        assertEquals(today + 50 * HOUR, open.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The floating button asks for a new event through ACTION_EDIT on the events table.
        mCalendar.mFab.performClick();
        open = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, open.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, open.getData());

        // Choose calendars: both listed, checked, in their colours; unchecking Work drops Standup.
        RecyclerView rows = openChooseCalendars();
        // Position 1 holds Work, whose checkbox starts checked and is tinted with BLUE passed
        // through ColorUtil.lightenColor with 0.85f.
        View work = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Work", ((TextView) work.findViewById(R.id.calendar_name)).getText().toString());
        assertEquals("me@example.com", ((TextView) work.findViewById(R.id.calendar_group)).getText().toString());
        assertTrue(((CheckBox) work.findViewById(R.id.checkbox)).isChecked());
        assertEquals(ColorUtil.lightenColor(BLUE, 0.85f),
                ((CheckBox) work.findViewById(R.id.checkbox)).getButtonTintList().getDefaultColor());
        // The click lands on the row itself, not the checkbox, and still unchecks Work; after the
        // positive button only Personal's Dentist remains.
        work.performClick();
        choose();
        assertEquals(Arrays.asList("Dentist"), titles());

        // A fresh start reads the stored exclusion, so Work's Standup stays out of the list.
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);
        assertEquals(Arrays.asList("Dentist"), titles());
    }

    /** A row recycled from an unchecked calendar must not re-include that calendar. */
    @Test
    public void aRecycledRowKeepsEachCalendarsChoice() {
        // Thirty calendars are more rows than the dialog lays out at once, so scrolling 10 × 300
        // px makes later calendars reuse the view that showed Calendar 1; the permission is
        // granted straight on the application, which skips the request flow.
        TestProviders provider = TestProviders.calendar();
        for (int i = 1; i <= 30; i++) {
            provider.add("calendars", "_id", i, "calendar_displayName", "Calendar " + i, "account_name", "me", "calendar_color", BLUE);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);
        RecyclerView rows = openChooseCalendars();
        // Only Calendar 1 is unchecked, so the stored exclusions must be exactly "1": the
        // unchecked state must not follow its recycled view onto other calendars, and Calendar 1
        // must not come back as checked.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 10; i++) {
            rows.scrollBy(0, 300);
            idle();
        }
        choose();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(mActivity).getString("prefs_excluded_calendar_ids", null));
    }

    @Test
    public void anEventThatComesAndGoesLeavesTheListAsItWas() {
        long today = startOfToday();
        // One calendar with only Dentist at first, 50 h after midnight today.
        TestProviders provider = TestProviders.calendar()
                .add("calendars", "_id", 1, "calendar_displayName", "Personal", "account_name", "me", "calendar_color", RED)
                .add("instances", "event_id", 10, "calendar_id", 1, "title", "Dentist", "begin", today + 50 * HOUR,
                        "end", today + 51 * HOUR, "displayColor", RED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);
        assertEquals(Arrays.asList("Dentist"), titles());

        // The card's query: the instances of the 30 days from the start of today.
        Uri window = ContentUris.appendId(ContentUris.appendId(CalendarContract.Instances.CONTENT_URI.buildUpon(), today),
                today + TimeUnit.DAYS.toMillis(30)).build();
        // The new instance goes into the fake provider without telling the card; only the
        // notifyChange below makes the card query again, and idle lets that reload finish before
        // titles reads the list.
        provider.add("instances", "event_id", 11, "calendar_id", 1, "title", "Standup", "begin", today + 33 * HOUR,
                "end", today + 34 * HOUR, "displayColor", RED);
        // The window URI carries its begin and end in milliseconds as its last two path segments:
        // today and today + 2,592,000,000 ms, that is 30 × 86,400,000.
        mActivity.getContentResolver().notifyChange(window, null);
        idle();
        assertEquals(Arrays.asList("Standup", "Dentist"), titles());
        // Deleting by title and notifying again must drop exactly Standup, which leaves the list
        // as it was before the insert.
        mActivity.getContentResolver().delete(CalendarContract.Instances.CONTENT_URI, "title = ?", new String[] {"Standup"});
        mActivity.getContentResolver().notifyChange(window, null);
        idle();
        assertEquals(Arrays.asList("Dentist"), titles());
    }

    @Test
    public void chooseBeforeTheCalendarsLoadKeepsTheStoredChoice() {
        // Work, id 2, is stored as excluded before the app starts.
        TestProviders.calendar()
                .add("calendars", "_id", 1, "calendar_displayName", "Personal", "account_name", "me", "calendar_color", RED)
                .add("calendars", "_id", 2, "calendar_displayName", "Work", "account_name", "me", "calendar_color", BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs_excluded_calendar_ids", "2").commit();
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);
        // From here every IO-scheduler task waits on a TestScheduler that is never advanced, so
        // the dialog's calendar list is still unloaded when the positive button is pressed; that
        // press must leave the stored "2" as it was.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler()); // a load that has not finished yet
        openChooseCalendars();
        choose();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(mActivity).getString("prefs_excluded_calendar_ids", null));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void onWideScreensTheMonthViewMarksTheEventsAndFollowsTheList() {
        // Noon keeps each event well inside its own day, and the landscape 1024 dp qualifier gives
        // the card the width for its month view.
        Calendar noon = Calendar.getInstance();
        noon.setTimeInMillis(startOfToday() + 12 * HOUR);
        TestProviders provider = TestProviders.calendar()
                .add("calendars", "_id", 1, "calendar_displayName", "Personal", "account_name", "me", "calendar_color", RED);
        // Integer division groups i in threes: i = 0, 2 and 4 give 0, today at noon; 6, 8 and 10
        // give 1, that is +48 h; and so on up to i = 88, which gives 14, that is +672 h, so 45
        // events fall on every other day across 29 days.
        for (int i = 0; i < 90; i += 2) { // three events every other day
            long begin = noon.getTimeInMillis() + i / 6 * 48 * HOUR;
            provider.add("instances", "event_id", i, "calendar_id", 1, "title", "Event " + i, "begin", begin, "end", begin + HOUR, "displayColor", RED);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        mActivity = StartApp.start();
        mCalendar = TestProviders.swipeTo(mActivity, CalendarFragment.class);

        // At first the title shows the month and year of today.
        SimpleDateFormat monthYear = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        assertEquals(monthYear.format(noon.getTime()), mCalendar.mMonthYear.getText().toString());
        int day = noon.get(Calendar.DAY_OF_MONTH);
        // Today has events, so its first marker is RED; the other day checked has none, and marker
        // returns 0 for it. On the 1st, day 2 is used because day 0 does not exist, and no event
        // falls on the 2nd either.
        assertEquals(RED, marker(day));
        assertNotEquals(RED, marker(day == 1 ? 2 : day - 1));

        // After a 5000 px scroll the first visible row is past position 0, and the month view must
        // have selected that event's month and day, with the title following its month.
        mCalendar.mRecyclerView.smoothScrollBy(0, 5000);
        idle();
        int first = ((StaggeredGridLayoutManager) mCalendar.mRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
        assertTrue(first > 0);
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(((EventsAdapter) mCalendar.mRecyclerView.getAdapter()).getEvent(first).getBegin());
        SelectedDateItem selected = mCalendar.mCalendarView.getSelectedDateItem();
        assertEquals(Arrays.asList(begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(selected.getMonth(), selected.getDay()));
        assertEquals(monthYear.format(begin.getTime()), mCalendar.mMonthYear.getText().toString());
    }

    /**
     * Local midnight of today, reached by zeroing every field below the day in the default time
     * zone.
     */
    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * Opens the dialog through the toolbar menu item and returns its list; idle lets the work that
     * the item starts run before the dialog is read.
     */
    private RecyclerView openChooseCalendars() {
        mCalendar.mToolbar.getMenu().performIdentifierAction(R.id.action_choose_calendars, 0);
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
    }

    /**
     * Presses the latest dialog's positive button, then idles so that the stored choice and any
     * reload are done before the caller asserts.
     */
    private void choose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The colour of the first marker that the month view gets for the day of this month. */
    private int marker(int day) {
        Calendar month = Calendar.getInstance();
        List<? extends com.p_v.flexiblecalendar.entity.Event> events = ((EventsAdapter) mCalendar.mRecyclerView
                .getAdapter()).getEventsForDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
        // 0 stands for a day with no events, so an assertNotEquals against RED passes on an empty
        // day.
        return events.isEmpty() ? 0 : events.get(0).getColor();
    }

    /**
     * Reads line one of the row at every adapter position, so every row must be laid out:
     * findViewHolderForAdapterPosition gives null for a row that is not, and the chained calls
     * would then throw.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = mCalendar.mRecyclerView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.event_line1)).getText().toString());
        }
        return titles;
    }
}
