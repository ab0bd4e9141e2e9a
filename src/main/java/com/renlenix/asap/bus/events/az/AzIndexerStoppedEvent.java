package com.renlenix.asap.bus.events.az;

/**
 * Signals that the az indexer has stopped
 */
public class AzIndexerStoppedEvent {
}
