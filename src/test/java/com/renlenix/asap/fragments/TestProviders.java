/*
 * A ContentProvider whose rows live in an SQLite database created with a null path, that is in
 * memory, so each instance starts empty. contacts() and calendar() register a new instance under
 * their authority and create its tables. Tests fill the tables with add, and the app's DAOs read
 * them back through query, where the first path segment names the table. The static helpers drive
 * the home activity and run the main looper before returning, so their effects can be asserted at
 * once.
 */
package com.renlenix.asap.fragments;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renlenix.asap.R;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for the device's contacts and calendar providers: one in-memory SQLite table per
 * path (contacts; calendars, instances), answering the queries ContactsDao and CalendarDao make,
 * with the "limit" parameter and the instances time window of the real providers. Also what the
 * card tests do around them: swipe to the card, install an app for an intent, grant a
 * permission, let the main thread run.
 */
public class TestProviders extends ContentProvider {
    /**
     * Each provider owns its database, so a test that calls both contacts() and calendar() gets
     * two separate stores.
     */
    private final SQLiteDatabase mDb = SQLiteDatabase.create(null);

    public static TestProviders contacts() {
        // setupContentProvider creates the provider and registers it for the contacts authority,
        // so resolver queries made in this test reach it. The starred flag and both counters
        // default to 0 when add leaves them out.
        TestProviders provider = Robolectric.setupContentProvider(TestProviders.class, ContactsContract.AUTHORITY);
        provider.mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " photo_thumb_uri TEXT, lookup TEXT, starred INTEGER DEFAULT 0,"
                + " last_time_contacted INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)");
        return provider;
    }

    public static TestProviders calendar() {
        TestProviders provider = Robolectric.setupContentProvider(TestProviders.class, CalendarContract.AUTHORITY);
        // Calendars and instances share one provider because both live under the calendar
        // authority. The begin and end of each instance row are what the window in query compares
        // against.
        provider.mDb.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT,"
                + " account_name TEXT, calendar_color INTEGER)");
        provider.mDb.execSQL("CREATE TABLE instances (event_id INTEGER, calendar_id INTEGER, title TEXT,"
                + " eventLocation TEXT, begin INTEGER, end INTEGER, allDay INTEGER DEFAULT 0,"
                + " displayColor INTEGER, account_type TEXT)");
        return provider;
    }

    /** Adds a row: column, value, column, value, ... */
    public TestProviders add(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Every value is stored as its String.valueOf text. SQLite's INTEGER affinity turns
        // numeric text back into numbers, so comparisons such as begin < n stay numeric. An odd
        // number of arguments throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        mDb.insert(table, null, values);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // For instances, path segments 2 and 3 are the window's begin and end. For example,
        // instances/when/100/200 keeps rows with begin < 200 and end > 100: an event from 50 to
        // 150 overlaps the window, while one ending at 100 does not.
        if (path.get(0).equals("instances")) {
            // instances/when/<begin>/<end>: the instances that overlap the window
            String window = "begin < " + Long.parseLong(path.get(3)) + " AND end > " + Long.parseLong(path.get(2));
            // The caller's selection is wrapped in parentheses so that an OR inside it cannot
            // escape the window condition.
            selection = selection == null ? window : window + " AND (" + selection + ")";
        }
        // The limit query parameter becomes the SQL LIMIT. When it is absent, getQueryParameter
        // returns null and all matching rows come back.
        return mDb.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder,
                uri.getQueryParameter(ContactsContract.LIMIT_PARAM_KEY));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes go to the table named by the first path segment; insert and update are not
        // supported and throw.
        return mDb.delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /** Swipes the card pager page by page, as a finger does, to the card of the class. */
    public static <T extends Fragment> T swipeTo(HomeActivity activity, Class<T> card) {
        ViewPager pager = activity.findViewById(R.id.pager);
        T fragment = null;
        // If no fragment of the class is found, fragment stays null and the tag lookup below
        // throws a NullPointerException; with several matches, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (card.isInstance(f)) {
                fragment = card.cast(f);
            }
        }
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
        int target = Integer.parseInt(fragment.getTag().substring(fragment.getTag().lastIndexOf(':') + 1));
        for (int i = 0; i < 5 && pager.getCurrentItem() != target; i++) {
            // Each fake drag moves 60 % of the pager's width, negative (leftward) when the target
            // is at a higher position; a 1080-pixel pager moves 648 pixels per swipe. At most five
            // swipes are tried, and the current item is checked again after each one.
            float dx = (pager.getCurrentItem() < target ? -0.6f : 0.6f) * pager.getWidth();
            pager.beginFakeDrag();
            pager.fakeDragBy(dx);
            pager.endFakeDrag();
            idle();
        }
        if (pager.getCurrentItem() != target) {
            throw new AssertionError("The swipe did not reach " + card.getSimpleName());
        }
        return fragment;
    }

    /** Installs an app that takes the action on data of the scheme and authority (null: any). */
    public static void installHandler(String packageName, String action, String scheme, String authority) {
        // The package name doubles as the app's label. CATEGORY_DEFAULT is added because implicit
        // intents passed to startActivity match only filters that include it.
        ComponentName app = TestAsapApplication.install(packageName, packageName, null);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Without an authority the filter matches data of that scheme from any host.
        if (authority != null) {
            filter.addDataAuthority(authority, null);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The user grants the permission in the system dialog, which pauses and resumes the app. */
    public static void grant(HomeActivity activity, String permission) {
        // Granting alone does not notify the activity. The pause and resume that follow act like
        // returning from the system dialog, so whatever the activity does on resume runs with the
        // permission now held.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
    }

    public static void idle() {
        // Advances the main looper by two seconds, running every task due in that time; the card
        // tests call it after each action before asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
