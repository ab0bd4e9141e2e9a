package com.renlenix.asap.bus.events.drawers;

/**
 * Event sent when a drawer moves
 */
public class DrawerMoveEvent {

}
