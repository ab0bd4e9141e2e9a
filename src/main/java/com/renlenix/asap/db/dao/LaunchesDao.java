/*
 * Logs launches of a package and activity as timestamped rows in the launches table, and reads
 * back how often each pair was launched in the past month. saveLaunch writes one row per call.
 * getGroupedLaunches streams the grouped counts, and extractLaunchesFromCursor turns the cursors
 * of that stream into Launch objects.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.model.Launch;
import com.renlenix.asap.model.Launchable;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class LaunchesDao {

    private BriteDatabase mDb;

    public LaunchesDao() {
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    public void saveLaunch(final Launchable launchable) {
        ContentValues cv = new ContentValues();
        cv.put("package", launchable.packageName);
        cv.put("activity", launchable.activityName);
        // Wall-clock milliseconds, the same unit as the cutoff built in getTimeWhereArg.
        cv.put("time", System.currentTimeMillis());

        mDb.insert("launches", cv);
    }

    /**
     * The cutoff is computed once here, so later re-emissions caused by new launches still use it
     * rather than sliding forward. For the columns outside the aggregate, such as _id and time,
     * SQLite takes the values from one row of each group.
     */
    public Observable<SqlBrite.Query> getGroupedLaunches() {
        final String sql = "SELECT *, count(*) AS 'count' FROM launches WHERE time>? " +
                "GROUP BY package, activity";
        return mDb.createQuery("launches", sql, getTimeWhereArg());
    }

    public List<Launch> extractLaunchesFromCursor(final Cursor cursor) {
        List<Launch> launches = new ArrayList<>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package"));
                    String activityName = cursor.getString(cursor.getColumnIndex("activity"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    // The count column exists only through the alias in getGroupedLaunches, so
                    // cursors from other queries do not fit this reader.
                    int count = cursor.getInt(cursor.getColumnIndex("count"));

                    launches.add(new Launch(id, packageName, activityName, time, count));
                    cursor.moveToNext();
                }
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return launches;
    }

    private String getTimeWhereArg() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Steps back one calendar month in the default time zone; if the earlier month is shorter,
        // Calendar clamps the day to that month's last day.
        calendar.add(Calendar.MONTH, -1);
        long timeInMillis = calendar.getTimeInMillis();
        return String.valueOf(timeInMillis);
    }
}
