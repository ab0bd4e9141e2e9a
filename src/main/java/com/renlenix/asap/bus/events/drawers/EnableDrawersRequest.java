package com.renlenix.asap.bus.events.drawers;

/**
 * Request to enable drawers
 */

public class EnableDrawersRequest {
}
