/*
 * Builds one Contacts provider query per ContactsFragment.ContactType, all sharing the same
 * projection and mapping each row to a Contact. The switch changes only the URI, filter and sort
 * order; the query runs on the io scheduler and runs again when the provider reports a change.
 */
package com.renlenix.asap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.renlenix.asap.fragments.ContactsFragment;
import com.renlenix.asap.model.Contact;
import com.squareup.sqlbrite.BriteContentResolver;
import com.squareup.sqlbrite.SqlBrite;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import static android.provider.ContactsContract.LIMIT_PARAM_KEY;

/**
 * Reads contacts from the Contacts provider (needs READ_CONTACTS). The lists re-emit whenever the
 * provider reports a change.
 */
public class ContactsDao {

    /**
     * How many contacts the RECENT and FREQUENT lists show.
     */
    private static final int RANKED_LIMIT = 25;

    private static final String[] PROJECTION = {
            Contacts._ID,
            Contacts.DISPLAY_NAME_PRIMARY,
            Contacts.PHOTO_THUMBNAIL_URI,
            Contacts.LOOKUP_KEY
    };

    /**
     * COLLATE LOCALIZED sorts names by the rules of the device locale rather than by raw byte
     * order.
     */
    private static final String BY_NAME = Contacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC";

    private BriteContentResolver mResolver;

    public ContactsDao(Context context) {
        mResolver = SqlBrite.create().wrapContentProvider(context.getContentResolver(), Schedulers.io());
    }

    /**
     * ALL: every contact by name. STARRED: favourites by name. RECENT and FREQUENT: contacts
     * ranked by last-contacted time and by times contacted (the provider keeps these counts only
     * approximately from Android 10 on).
     */
    public Observable<List<Contact>> getContactsObservable(final ContactsFragment.ContactType type) {
        Uri uri = Contacts.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = BY_NAME;

        switch (type) {
            case STARRED:
                // STARRED is 1 for favourites, so only those rows pass.
                selection = Contacts.STARRED + "=?";
                selectionArgs = new String[] { "1" };
                break;
            case RECENT:
                // The limit applies after the sort, so RECENT keeps the 25 most recently
                // contacted, not any 25.
                uri = limited(uri);
                // Contacts that were never contacted have 0 here and are left out rather than
                // sorted to the end.
                selection = Contacts.LAST_TIME_CONTACTED + ">?";
                selectionArgs = new String[] { "0" };
                sortOrder = Contacts.LAST_TIME_CONTACTED + " DESC";
                break;
            case FREQUENT:
                uri = limited(uri);
                selection = Contacts.TIMES_CONTACTED + ">?";
                selectionArgs = new String[] { "0" };
                // Contacts with the same count fall back to name order: two contacts with 5
                // contacts each appear alphabetically.
                sortOrder = Contacts.TIMES_CONTACTED + " DESC, " + BY_NAME;
                break;
            case ALL:
            default:
                break;
        }

        return mResolver.createQuery(uri, PROJECTION, selection, selectionArgs, sortOrder, true)
                .mapToList(ContactsDao::extractContactFromCursor);
    }

    private static Uri limited(final Uri uri) {
        // Appends limit=25 under LIMIT_PARAM_KEY, which the Contacts provider reads to cap the row
        // count.
        return uri.buildUpon().appendQueryParameter(LIMIT_PARAM_KEY, String.valueOf(RANKED_LIMIT)).build();
    }

    private static Contact extractContactFromCursor(final Cursor cursor) {
        // Columns are found by name; PHOTO_THUMBNAIL_URI may be null for a contact without a
        // photo.
        long id = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
        String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME_PRIMARY));
        String photoUri = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI));
        String lookupKey = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));

        return new Contact(id, name, photoUri, lookupKey);
    }
}
