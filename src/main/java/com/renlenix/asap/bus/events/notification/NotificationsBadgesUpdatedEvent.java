package com.renlenix.asap.bus.events.notification;

/**
 *  Event to alert data model that it should update badge counts
 */
public class NotificationsBadgesUpdatedEvent {
}
