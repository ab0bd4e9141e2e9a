package com.renlenix.asap.bus.events.pager;

/**
 * Occurs when the content card is being swiped to show the slide up panel
 */
public class PagerMoveEvent {

}
