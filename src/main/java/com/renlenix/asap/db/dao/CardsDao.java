/*
 * Persists the user's card layout in the cards table of the shared SqlBrite database. Queries come
 * back as SqlBrite.Query observables, extractCardsFromCursor turns a run query's cursor into Card
 * objects, and saveOrUpdateCardsAsync writes a whole list back. Writes go through the same
 * BriteDatabase, so each saved batch triggers both card queries again. A card's type is stored as
 * its enum name and read back with valueOf.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.model.Card;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardsDao {

    private BriteDatabase mDb;

    public CardsDao() {
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    /**
     * Visible cards in ascending position order. Registered on the "cards" table, so it re-emits
     * whenever that table changes through mDb.
     */
    public Observable<SqlBrite.Query> getVisibleCards() {
        final String sql = "SELECT * FROM cards WHERE visible=? ORDER BY position ASC";
        // visible is stored as 1 or 0, so the bound argument "1" selects the shown cards.
        return mDb.createQuery("cards", sql, String.valueOf(1));
    }

    /**
     * Every card, hidden ones included, in ascending position order (for the card editor).
     */
    public Observable<SqlBrite.Query> getAllCards() {
        final String sql = "SELECT * FROM cards ORDER BY position ASC";
        return mDb.createQuery("cards", sql);
    }

    /**
     * Always returns an ArrayList. A null cursor gives an empty list; the cursor is closed on
     * return. A type name that is not a CardType constant reads as NONE.
     */
    public List<Card> extractCardsFromCursor(final Cursor cursor) {
        List<Card> cards = new ArrayList<>();

        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    boolean visible = cursor.getInt(cursor.getColumnIndex("visible")) == 1;
                    int position = cursor.getInt(cursor.getColumnIndex("position"));

                    cards.add(new Card(id, toCardType(type), visible, position));
                    cursor.moveToNext();
                }
            }
            finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return cards;
    }

    private Card.CardType toCardType(final String type) {
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null column; both read as NONE. A card saved with a null type is stored as
            // "null" and comes back as NONE.
            return Card.CardType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Card.CardType.NONE;
        }
    }

    /**
     * Saves all cards in one transaction on the io scheduler; the caller is not told when it
     * finishes. Cards with id -1 are inserted and get their row id written back.
     */
    public void saveOrUpdateCardsAsync(final List<Card> cards) {
        Observable.just(cards)
                .doOnNext(this::saveOrUpdateCards)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void saveOrUpdateCards(final List<Card> cards) {
        // One transaction makes the batch all-or-nothing: if any write throws, markSuccessful is
        // skipped and end rolls every row back.
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {
            for (Card card : cards) {
                saveOrUpdateCard(card);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private void saveOrUpdateCard(final Card card) {
        ContentValues cv = new ContentValues();
        cv.put("type", String.valueOf(card.cardType));
        cv.put("visible", (card.isVisible ? 1 : 0));
        cv.put("position", card.position);

        // -1 marks a card that is not yet stored. insert returns the new row id, so later saves of
        // the same object update that row in place.
        if (card.id == -1) {
            card.id = mDb.insert("cards", cv);
        } else {
            String whereArgs[] = { String.valueOf(card.id) };
            mDb.update("cards", cv, "_id=?", whereArgs);
        }
    }
}
