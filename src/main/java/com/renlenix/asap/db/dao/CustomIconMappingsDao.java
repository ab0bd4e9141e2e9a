/*
 * Keeps hand-picked icon overrides in the custom_icon_mappings table of the shared SqlBrite
 * database. getAllMappings exposes the whole table as a query that emits again on each change, and
 * extractMappingsFromCursor turns its cursor into CustomIconMapping objects. The async save and
 * delete run on the io scheduler and reach subscribers only through that query's next emission.
 * Every write treats the pair of package and component as the key.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.model.CustomIconMapping;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Icons the user picked by hand: per icon pack (package) and launcher component (in
 * ComponentName.toString() form), the name of the pack's drawable to show instead.
 */
public class CustomIconMappingsDao {

    /**
     * Both writes match on this pair, so save and delete always address the same rows.
     */
    private static final String WHERE_PACK_AND_COMPONENT = "package=? AND component=?";

    private BriteDatabase mDb;

    public CustomIconMappingsDao() {
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    /**
     * Re-emits whenever the custom_icon_mappings table changes through mDb.
     */
    public Observable<SqlBrite.Query> getAllMappings() {
        final String sql = "SELECT * FROM custom_icon_mappings";
        return mDb.createQuery("custom_icon_mappings", sql);
    }

    /**
     * A null cursor gives an empty list. The cursor is closed on return.
     */
    public List<CustomIconMapping> extractMappingsFromCursor(final Cursor cursor) {
        List<CustomIconMapping> mappings = new ArrayList<>();

        if (cursor != null) {
            try {
                // On an empty table moveToFirst leaves the cursor after the last row, and the list
                // comes back empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package"));
                    String componentName = cursor.getString(cursor.getColumnIndex("component"));
                    String drawableName = cursor.getString(cursor.getColumnIndex("drawable"));

                    mappings.add(new CustomIconMapping(id, packageName, componentName, drawableName));
                    cursor.moveToNext();
                }
            }
            finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return mappings;
    }

    /**
     * Stores the mapping on the io scheduler, replacing any earlier one for the same pack and
     * component, so each component has at most one custom icon per pack.
     */
    public void saveMappingAsync(final CustomIconMapping mapping) {
        Observable.just(mapping)
                .doOnNext(m -> {
                    // Deleting and then inserting inside one transaction means a failed insert
                    // also undoes the delete, and subscribers get one table notification when it
                    // ends instead of two.
                    BriteDatabase.Transaction transaction = mDb.newTransaction();
                    try {
                        mDb.delete("custom_icon_mappings", WHERE_PACK_AND_COMPONENT, m.packageName, m.componentName);

                        ContentValues cv = new ContentValues();
                        cv.put("package", m.packageName);
                        cv.put("component", m.componentName);
                        cv.put("drawable", m.drawableName);
                        // The new row id is written into the caller's object on the io thread, so
                        // the caller sees it only some time after saveMappingAsync returns.
                        m.id = mDb.insert("custom_icon_mappings", cv);
                        transaction.markSuccessful();
                    } finally {
                        transaction.end();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Removes the custom icon of the mapping's pack and component on the io scheduler, so the
     * pack's own icon (or the app icon) shows again. The drawable name is ignored.
     */
    public void deleteMappingAsync(final CustomIconMapping mapping) {
        Observable.just(mapping)
                .doOnNext(m -> mDb.delete("custom_icon_mappings", WHERE_PACK_AND_COMPONENT, m.packageName, m.componentName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
