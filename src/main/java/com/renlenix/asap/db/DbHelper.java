/*
 * Opens the database named db.sqlite through SQLiteAssetHelper, which copies it from the app's
 * assets on first use.
 */
package com.renlenix.asap.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "db.sqlite";
    /**
     * Raising this number makes the library run its upgrade path on devices holding an older copy.
     */
    private static final int DATABASE_VERSION = 3;

    public DbHelper(Context context) {
        // The null argument selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
