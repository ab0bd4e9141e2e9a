package com.renlenix.asap.bus.events.dropdownmenu;

/**
 * Event to show the dropdown menu's background
 *
 */
public class DropdownMenuShowBackgroundRequestEvent {
    // Empty.
}
