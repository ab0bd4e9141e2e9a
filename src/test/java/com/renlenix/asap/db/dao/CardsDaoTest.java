/*
 * Starts the home screen so the default cards get seeded, then checks the card table. The full
 * query returns every card in position order. After one card is hidden and another moved to
 * position -1, the visible query drops the hidden card and puts the moved card first, while the
 * full query still returns all five.
 */
package com.renlenix.asap.db.dao;

import com.renlenix.asap.StartApp;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.model.Card.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardsDaoTest {

    private static List<CardType> types(List<Card> cards) {
        List<CardType> types = new ArrayList<>();
        for (Card card : cards) {
            types.add(card.cardType);
        }
        return types;
    }

    @Test
    public void homeSeedsTheCardsAndOnlyVisibleOnesComeBackInPositionOrder() {
        StartApp.start();
        CardsDao dao = new CardsDao();
        List<Card> cards = dao.extractCardsFromCursor(dao.getAllCards().toBlocking().first().run());
        assertEquals(Arrays.asList(CardType.WEATHER, CardType.CONTACTS, CardType.HOME, CardType.CALENDAR,
                CardType.TODO), types(cards));

        cards.get(1).isVisible = false;
        cards.get(4).position = -1;
        dao.saveOrUpdateCardsAsync(cards);

        List<Card> visible = dao.extractCardsFromCursor(dao.getVisibleCards().toBlocking().first().run());
        assertEquals(Arrays.asList(CardType.TODO, CardType.WEATHER, CardType.HOME, CardType.CALENDAR),
                types(visible));
        // Hiding a card only drops it from the visible query; no row is deleted.
        assertEquals(5, dao.extractCardsFromCursor(dao.getAllCards().toBlocking().first().run()).size());
    }
}
