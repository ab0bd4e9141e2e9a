/*
 * Closes a cursor only if it is present and still open.
 */
package com.renlenix.asap.util;

import android.database.Cursor;

public class CloseUtils {

    /**
     * Used in finally blocks, so a null or already closed cursor is ignored.
     */
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
