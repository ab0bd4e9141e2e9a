package com.renlenix.asap.bus.events.notification;

/**
 * Sent when any notification data has changed that could affect badges in the drawer.
 */
public class DrawerBadgesUpdatedEvent {
}
