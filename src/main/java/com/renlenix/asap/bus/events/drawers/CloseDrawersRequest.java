package com.renlenix.asap.bus.events.drawers;

/**
 * Propagates request to close drawers.
 */

public class CloseDrawersRequest {
}
