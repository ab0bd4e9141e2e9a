package com.renlenix.asap.bus.events.dockdrawer;

import com.renlenix.asap.model.Launchable;

/**
 * Event to Unhide an item from the dock drawer
 */
public class DrawerLaunchableUnhideRequestEvent {

    /**
     * The launchable to unhide in the dock drawer; stored as given, with no null check.
     */
    public Launchable launchable;

    public DrawerLaunchableUnhideRequestEvent(Launchable launchable) {
        this.launchable = launchable;
    }
}
