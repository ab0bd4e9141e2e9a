package com.renlenix.asap.bus.events.pager;

import com.renlenix.asap.model.Card;

/**
 * Event to show a specific card
 */
public class ShowCardRequestEvent {
    /**
     * Which card to show; a null type is accepted here and left to the receiver.
     */
    public Card.CardType type;

    public ShowCardRequestEvent(Card.CardType type){
        this.type = type;
    }
}
