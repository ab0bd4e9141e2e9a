/*
 * Holds one process-wide SqlBrite wrapper around a SQLiteOpenHelper for running reactive queries
 * against the database. init must run before getInstance, which returns null until then, and each
 * init call replaces the previous instance.
 */
package com.renlenix.asap.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;

public class SqlBriteHelper {

    private static SqlBriteHelper sInstance;

    private BriteDatabase mDb;

    public static SqlBriteHelper getInstance() {
        return sInstance;
    }

    public static void init(SQLiteOpenHelper openHelper) {
        sInstance = new SqlBriteHelper(openHelper);
    }

    private SqlBriteHelper(SQLiteOpenHelper openHelper) {
        // Query notifications are emitted on the RxJava io scheduler, so subscribers that need the
        // main thread must switch threads themselves.
        mDb = SqlBrite.create().wrapDatabaseHelper(openHelper, Schedulers.io());
    }

    public BriteDatabase getDb() {
        return mDb;
    }
}
