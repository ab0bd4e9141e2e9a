/*
 * Describes one card slot: its kind, whether it is shown, and its position in the ordering.
 * Equality covers all four fields, so a copy made with the copy constructor compares equal to its
 * source.
 */
package com.renlenix.asap.model;

import java.io.Serializable;
import java.util.Objects;

public class Card implements Serializable
{

    public boolean isVisible = true;
    public long id = -1;
    public int position = -1;
    public CardType cardType;

    public Card(int id, CardType cardType, boolean isVisible, int position)
    {
        this.id = id;
        this.cardType = cardType;
        this.isVisible = isVisible;
        this.position = position;
    }

    public Card(Card card)
    {
        this.id = card.id;
        this.cardType = card.cardType;
        this.isVisible = card.isVisible;
        this.position = card.position;
    }

    /**
     * Leaves id at its -1 default, unlike the first constructor, which takes an id.
     */
    public Card(CardType type, int position, boolean visible)
    {
        this.cardType = type;
        this.position = position;
        this.isVisible = visible;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Card)) return false;
        Card card = (Card) o;
        // cardType is compared by reference, which is correct for enum constants. hashCode hashes
        // the same four fields, so equal cards always share a hash.
        return id == card.id &&
                position == card.position &&
                isVisible == card.isVisible &&
                cardType == card.cardType;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, position, cardType, isVisible);
    }

    public enum CardType
    {
        NONE,
        WEATHER,
        CONTACTS,
        HOME,
        CALENDAR,
        TODO
    }
}
