/*
 * Carries the letter string reported when the AZ indexer changes.
 */
package com.renlenix.asap.bus.events.az;

public class AzIndexerChangedEvent {

    public String letter;

    public AzIndexerChangedEvent(String letter) {
        this.letter = letter;
    }
}
