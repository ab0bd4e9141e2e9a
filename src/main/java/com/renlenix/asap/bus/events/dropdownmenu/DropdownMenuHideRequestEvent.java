package com.renlenix.asap.bus.events.dropdownmenu;

/**
 * Event to hide the dropdown menu
 *
 */
public class DropdownMenuHideRequestEvent {

    // Empty.
}
