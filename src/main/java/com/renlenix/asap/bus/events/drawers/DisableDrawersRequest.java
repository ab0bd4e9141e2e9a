package com.renlenix.asap.bus.events.drawers;

/**
 * Request to disable drawers
 */

public class DisableDrawersRequest {
}
