/*
 * Stores Launchable records as rows of the launchables table, each with a package, an activity, a
 * numeric type that picks the list it belongs to, and a position. The read methods return SqlBrite
 * query streams filtered by type. Callers turn those streams into Launchable objects through the
 * two extract methods, which rebuild each object through mLaunchableUtils and close the cursor.
 * Writes either change single rows keyed by _id, where an id of -1 means insert and any other id
 * means update, or replace all rows of one type in the background. All methods share the one
 * BriteDatabase obtained from SqlBriteHelper.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.LaunchableUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LaunchablesDao {

    @Inject
    LaunchableUtils mLaunchableUtils;

    private BriteDatabase mDb;

    public LaunchablesDao() {
        // Injection runs before anything else so that mLaunchableUtils is set by the time a caller
        // can extract rows, because extractLaunchableFromCursor depends on it.
        AsapApplication.getAppComponent().inject(this);
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    /**
     * Emits the TYPE_DOCK rows in ascending position order. Because the query is registered on
     * the "launchables" table, SqlBrite re-emits it whenever that table changes through mDb.
     */
    public Observable<SqlBrite.Query> getLaunchablesForDockDrawer() {
        final String sql = "SELECT * FROM launchables WHERE type=? ORDER BY position ASC";
        return mDb.createQuery("launchables", sql, String.valueOf(Launchable.TYPE_DOCK));
    }

    /**
     * Same query as the pinned and app-drawer variants, differing only in the type value; with no
     * ORDER BY, rows come in whatever order SQLite returns them.
     */
    public Observable<SqlBrite.Query> getHiddenLaunchablesForDockDrawer() {
        final String sql = "SELECT * FROM launchables WHERE type=?";
        return mDb.createQuery("launchables", sql, String.valueOf(Launchable.TYPE_DOCK_DRAWER_HIDDEN));
    }

    public Observable<SqlBrite.Query> getHiddenLaunchablesForAppDrawer() {
        final String sql = "SELECT * FROM launchables WHERE type=?";
        return mDb.createQuery("launchables", sql, String.valueOf(Launchable.TYPE_APP_DRAWER_HIDDEN));
    }

    /**
     * Unlike the other readers, this runs the query once when subscribed, on the subscribing
     * thread, emits a single list and completes, so later table changes do not re-emit. The cursor
     * is closed inside extractLaunchablesListFromCursor.
     */
    public Observable<List<Launchable>> getHiddenLaunchables(final int type) {
        return Observable.create(new Observable.OnSubscribe<List<Launchable>>() {
            @Override
            public void call(Subscriber<? super List<Launchable>> subscriber) {
                final String sql = "SELECT * FROM launchables WHERE type=?";
                Cursor c = mDb.query(sql, String.valueOf(type));
                subscriber.onNext(extractLaunchablesListFromCursor(c));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<SqlBrite.Query> getPinnedLaunchablesForDockDrawer() {
        final String sql = "SELECT * FROM launchables WHERE type=?";
        return mDb.createQuery("launchables", sql, String.valueOf(Launchable.TYPE_DOCK_DRAWER_PINNED));
    }

    /**
     * Builds the same SQL and argument as getLaunchablesForDockDrawer, so both streams emit the
     * same rows.
     */
    public Observable<SqlBrite.Query> getDockLaunchables() {
        final String sql = "SELECT * FROM launchables WHERE type=? ORDER BY position ASC";
        return mDb.createQuery("launchables", sql, String.valueOf(Launchable.TYPE_DOCK));
    }

    /**
     * Keys each launchable by its position, so rows sharing a position leave only the later one:
     * rows at positions 0, 1, 1 give a map of two entries. Rows whose Launchable cannot be built
     * are skipped. A null cursor yields an empty map; otherwise the cursor is closed before
     * returning.
     */
    public Map<Integer, Launchable> extractLaunchablesMapFromCursor(final Cursor cursor) {
        Map<Integer, Launchable> dockLaunchables = new HashMap<>();

        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Launchable launchable = extractLaunchableFromCursor(cursor);
                    if (launchable != null) {
                        dockLaunchables.put(launchable.position, launchable);
                    }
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

        return dockLaunchables;
    }

    /**
     * Keeps cursor order and, unlike the map variant, does not filter: if mLaunchableUtils cannot
     * build a row's Launchable, a null element is added in its place.
     */
    public List<Launchable> extractLaunchablesListFromCursor(final Cursor cursor) {
        List<Launchable> launchables = new ArrayList<>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    launchables.add(extractLaunchableFromCursor(cursor));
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

        return launchables;
    }

    /**
     * Reads the row at the cursor's current position without moving it. The object is built by
     * mLaunchableUtils from package and activity alone, and the stored id, type and position are
     * then copied onto it. When that factory returns null, null is returned and the row's other
     * columns are dropped.
     */
    private Launchable extractLaunchableFromCursor(final Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String packageName = cursor.getString(cursor.getColumnIndex("package"));
        String activityName = cursor.getString(cursor.getColumnIndex("activity"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int position = cursor.getInt(cursor.getColumnIndex("position"));

        Launchable launchable = mLaunchableUtils.createLaunchable(packageName, activityName);

        if (launchable != null) {
            launchable.id = id;
            launchable.type = type;
            launchable.position = position;
        }

        return launchable;
    }

    /**
     * Deletes every row of the given type in one statement; a type with no rows deletes nothing.
     */
    private void removeLaunchables(final int type) {
        String whereArgs[] = { String.valueOf(type) };
        mDb.delete("launchables", "type=?", whereArgs);
    }

    /**
     * All rows of type p.first are deleted first, so the list replaces that type's contents and
     * each of its launchables is stored as a new row. The delete runs outside the transaction used
     * for the saves. Both steps run on the io scheduler, and the caller is not told when they
     * finish.
     */
    public void saveOrUpdateLaunchablesAsync(final Pair<Integer, List<Launchable>> launchables) {
        Observable.just(launchables)
                .doOnNext(new Action1<Pair<Integer, List<Launchable>>>() {
                    @Override
                    public void call(Pair<Integer, List<Launchable>> p) {
                        removeLaunchables(p.first);
                        for (Launchable launchable : p.second) {
                            // -1 is the value saveOrUpdateLaunchable treats as new, so every item
                            // takes the insert branch and gets a fresh _id. Their old rows were
                            // just deleted, so an update by the old id would match nothing.
                            launchable.id = -1;
                        }
                    }
                })
                .doOnNext(new Action1<Pair<Integer, List<Launchable>>>() {
                    @Override
                    public void call(Pair<Integer, List<Launchable>> p) {
                        saveOrUpdateLaunchables(p.second);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Runs all writes in one transaction: if any write throws, markSuccessful is skipped and end
     * rolls the batch back. SqlBrite holds table notifications until the transaction ends, so
     * subscribers see one change rather than one per row.
     */
    private void saveOrUpdateLaunchables(final List<Launchable> launchables) {
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {

            for (Launchable launchable : launchables) {
                saveOrUpdateLaunchable(launchable);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * The id doubles as a state flag: -1 means not yet stored and causes an insert, and any other
     * value updates the row with that _id. An update whose id has no row changes nothing and still
     * returns the object.
     */
    public Launchable saveOrUpdateLaunchable(final Launchable launchable) {
        if (launchable.id == -1) {
            return saveLaunchable(launchable);
        }
        else {
            return updateLaunchable(launchable);
        }
    }

    private Launchable saveLaunchable(final Launchable launchable) {
        ContentValues cv = new ContentValues();
        cv.put("package", launchable.packageName);
        cv.put("activity", launchable.activityName);
        cv.put("type", launchable.type);
        cv.put("position", launchable.position);

        // insert returns the new row id, or -1 if the insert failed. In that case the object stays
        // marked as unsaved, and a later saveOrUpdateLaunchable will try to insert it again.
        long id = mDb.insert("launchables", cv);
        launchable.id = id;
        return launchable;
    }

    private Launchable updateLaunchable(final Launchable launchable) {
        ContentValues cv = new ContentValues();
        cv.put("package", launchable.packageName);
        cv.put("activity", launchable.activityName);
        cv.put("type", launchable.type);
        cv.put("position", launchable.position);

        String whereArgs[] = { String.valueOf(launchable.id) };
        mDb.update("launchables", cv, "_id=?", whereArgs);
        return launchable;
    }

    /**
     * Deletes only the row whose _id matches the object's id.
     */
    public void remove(final Launchable launchable) {
        String whereArgs[] = { String.valueOf(launchable.id) };
        mDb.delete("launchables", "_id=?", whereArgs);
    }
}
