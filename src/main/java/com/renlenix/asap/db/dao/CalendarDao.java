/*
 * Turns Calendar provider queries into SqlBrite observables that run on the io scheduler: one list
 * of calendars, and one list of event instances in a fixed window with some calendars filtered
 * out. Each query maps every cursor row to a model object and runs again when the provider
 * notifies on its URI or a descendant. The instance window is fixed when getCalendarObservable is
 * called, so after midnight a new observable is needed to move it forward.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Instances;

import com.renlenix.asap.model.CalendarInfo;
import com.renlenix.asap.model.Event;
import com.squareup.sqlbrite.BriteContentResolver;
import com.squareup.sqlbrite.SqlBrite;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Reads calendars and event instances from the Calendar provider (needs READ_CALENDAR). The
 * lists re-emit whenever the provider reports a change.
 */
public class CalendarDao {

    /**
     * Events are shown from the start of today through this many days ahead.
     */
    private static final int UPCOMING_DAYS = 30;

    /**
     * The mappers look columns up by name, so the order here does not matter.
     */
    private static final String[] CALENDAR_PROJECTION = {
            Calendars._ID,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.ACCOUNT_NAME,
            Calendars.CALENDAR_COLOR
    };

    private static final String[] INSTANCE_PROJECTION = {
            Instances.EVENT_ID,
            Instances.CALENDAR_ID,
            Instances.TITLE,
            Instances.EVENT_LOCATION,
            Instances.BEGIN,
            Instances.END,
            Instances.ALL_DAY,
            Instances.DISPLAY_COLOR,
            Calendars.ACCOUNT_TYPE
    };

    private BriteContentResolver mResolver;

    public CalendarDao(Context context) {
        // Queries run on Schedulers.io(), so emissions arrive on an io thread; subscribers that
        // touch views must observe on the main thread.
        mResolver = SqlBrite.create().wrapContentProvider(context.getContentResolver(), Schedulers.io());
    }

    /**
     * Every calendar on the device, grouped by account.
     */
    public Observable<List<CalendarInfo>> getCalendarInfosObservable() {
        final String sortOrder = Calendars.ACCOUNT_NAME + " ASC, " + Calendars.CALENDAR_DISPLAY_NAME + " ASC";
        return mResolver.createQuery(Calendars.CONTENT_URI, CALENDAR_PROJECTION, null, null, sortOrder, true)
                .mapToList(cursor -> new CalendarInfo(
                        cursor.getLong(cursor.getColumnIndex(Calendars._ID)),
                        cursor.getString(cursor.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(Calendars.ACCOUNT_NAME)),
                        cursor.getInt(cursor.getColumnIndex(Calendars.CALENDAR_COLOR))));
    }

    /**
     * Instances that overlap the period from the start of today to UPCOMING_DAYS ahead, from every
     * calendar whose id is not in excludedCalendarIds. The emitted lists are mutable ArrayLists.
     */
    public Observable<List<Event>> getCalendarObservable(final Set<Long> excludedCalendarIds) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Local midnight today: a call at 15:20 yields today at 00:00:00.000 as begin.
        long begin = today.getTimeInMillis();
        // The span is a fixed 30 × 86,400,000 ms, so across a daylight-saving change the end falls
        // an hour off local midnight.
        long end = begin + TimeUnit.DAYS.toMillis(UPCOMING_DAYS);

        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        // Instances.CONTENT_URI takes begin and end as two path segments, in that order, in epoch
        // milliseconds.
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);

        String selection = null;
        String[] selectionArgs = null;
        // A null or empty set sends no selection, so instances from all calendars come back. The
        // Set's iteration order sets the argument order, which does not matter for NOT IN.
        if (excludedCalendarIds != null && !excludedCalendarIds.isEmpty()) {
            // One placeholder per excluded id, e.g. "calendar_id NOT IN (?,?)".
            StringBuilder placeholders = new StringBuilder();
            selectionArgs = new String[excludedCalendarIds.size()];
            int i = 0;
            for (Long id : excludedCalendarIds) {
                placeholders.append(i == 0 ? "?" : ",?");
                selectionArgs[i++] = String.valueOf(id);
            }
            selection = Instances.CALENDAR_ID + " NOT IN (" + placeholders + ")";
        }

        // The final true also asks for notifications on descendant URIs, so changes under the
        // instances URI run the query again.
        return mResolver.createQuery(builder.build(), INSTANCE_PROJECTION, selection, selectionArgs,
                Instances.BEGIN + " ASC", true)
                .mapToList(CalendarDao::extractEventFromCursor);
    }

    private static Event extractEventFromCursor(final Cursor cursor) {
        // ALL_DAY is stored as 0 or 1; only 1 maps to true.
        return new Event(
                cursor.getLong(cursor.getColumnIndex(Instances.EVENT_ID)),
                cursor.getLong(cursor.getColumnIndex(Instances.CALENDAR_ID)),
                cursor.getString(cursor.getColumnIndex(Instances.TITLE)),
                cursor.getString(cursor.getColumnIndex(Instances.EVENT_LOCATION)),
                cursor.getLong(cursor.getColumnIndex(Instances.BEGIN)),
                cursor.getLong(cursor.getColumnIndex(Instances.END)),
                cursor.getInt(cursor.getColumnIndex(Instances.ALL_DAY)) == 1,
                cursor.getInt(cursor.getColumnIndex(Instances.DISPLAY_COLOR)),
                cursor.getString(cursor.getColumnIndex(Calendars.ACCOUNT_TYPE)));
    }
}
