/*
 * Keeps the quick_settings table in step with QuickSetting objects. getAllQuickSettings streams
 * the table in display order, and extractQuickSettingsFromCursor turns each emitted cursor into
 * objects and closes it. The saveOrUpdate pair writes objects back, choosing insert or update for
 * each one by whether its id is -1. Newly inserted objects receive their row id, so a second save
 * of the same object updates its row instead of adding a duplicate.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.db.SqlBriteHelper;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class QuickSettingsDao {

    private BriteDatabase mDb;

    public QuickSettingsDao() {
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    public Observable<SqlBrite.Query> getAllQuickSettings() {
        // Sorts by position first and by creation time among equal positions; both keys ascend.
        final String sql = "SELECT * FROM quick_settings ORDER BY position, created ASC";
        return mDb.createQuery("quick_settings", sql);
    }

    public List<QuickSetting> extractQuickSettingsFromCursor(final Cursor cursor) {
        List<QuickSetting> settings = new ArrayList<>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    long created = cursor.getLong(cursor.getColumnIndex("created"));
                    int position = cursor.getInt(cursor.getColumnIndex("position"));
                    // Visibility is stored as an integer flag: 1 reads as true and any other value
                    // as false, matching the 1 or 0 written by save and update.
                    boolean visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;

                    settings.add(new QuickSetting(id, type, created, position, visible));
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

        return settings;
    }

    public QuickSetting saveOrUpdate(final QuickSetting quickSetting) {
        if (quickSetting.id == -1) {
            return save(quickSetting);
        }
        else {
            return update(quickSetting);
        }
    }

    private QuickSetting save(final QuickSetting quickSetting) {
        ContentValues cv = new ContentValues();
        // The type is stored as text through String.valueOf, and extraction reads it back as a
        // String.
        cv.put("type", String.valueOf(quickSetting.quickSettingType));
        cv.put("created", quickSetting.created);
        cv.put("position", quickSetting.position);
        cv.put("visible", (quickSetting.visible ? 1 : 0));

        // The returned row id replaces -1, so the object is updated rather than inserted on its
        // next save.
        long id = mDb.insert("quick_settings", cv);
        quickSetting.id = id;
        return quickSetting;
    }

    private QuickSetting update(final QuickSetting quickSetting) {
        ContentValues cv = new ContentValues();
        cv.put("type", String.valueOf(quickSetting.quickSettingType));
        cv.put("created", quickSetting.created);
        cv.put("position", quickSetting.position);
        cv.put("visible", (quickSetting.visible ? 1 : 0));

        String whereArgs[] = { String.valueOf(quickSetting.id) };
        mDb.update("quick_settings", cv, "_id=?", whereArgs);
        return quickSetting;
    }

    /**
     * Writes the whole list in one transaction, so if one write throws, none of the settings are
     * kept.
     */
    public void saveOrUpdate(final List<QuickSetting> quickSettings) {
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {

            for (QuickSetting quickSetting : quickSettings) {
                saveOrUpdate(quickSetting);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
