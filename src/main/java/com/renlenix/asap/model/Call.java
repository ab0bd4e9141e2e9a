/*
 * Builds a call-log entry from the row a cursor currently points at. It reads number, date, type,
 * duration and geocoded location by the platform's CallLog column names into a holder with plain
 * public fields.
 */
package com.renlenix.asap.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

public class Call
{

    /**
     * Read from the CallLog date column as a long, which the platform stores as milliseconds since
     * the epoch.
     */
    public long date;

    public int duration;

    public int type;

    public String number;

    public String name;

    public String photoUri;

    public String geocodedLocation;

    public Uri contactUri;

    /**
     * Looks up each column index by name rather than by position, so the order of columns in the
     * query's projection does not matter. The cursor must already be moved onto a row. name,
     * photoUri and contactUri are not set here and stay null.
     */
    public static Call fromCursor(Cursor cursor)
    {
        String number;
        long date;
        int type;
        int duration;
        String geocodedLocation;

        final int numberCol = cursor.getColumnIndex(
                CallLog.Calls.NUMBER);

        final int dateCol = cursor.getColumnIndex(
                CallLog.Calls.DATE);

        final int typeCol = cursor.getColumnIndex(
                CallLog.Calls.TYPE);

        final int durationCol = cursor.getColumnIndex(
                CallLog.Calls.DURATION);

        final int geocodedLocationCol = cursor.getColumnIndex(
                CallLog.Calls.GEOCODED_LOCATION);

        number = cursor.getString(numberCol);
        date = cursor.getLong(dateCol);
        type = cursor.getInt(typeCol);
        duration = cursor.getInt(durationCol);
        geocodedLocation = cursor.getString(geocodedLocationCol);

        Call call = new Call();
        call.number = number;
        call.date = date;
        call.type = type;
        call.duration = duration;
        call.geocodedLocation = geocodedLocation;

        return call;
    }
}
