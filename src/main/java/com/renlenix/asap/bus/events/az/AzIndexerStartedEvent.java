package com.renlenix.asap.bus.events.az;

/**
 * Signals that the az indexer has started
 */
public class AzIndexerStartedEvent {
}
