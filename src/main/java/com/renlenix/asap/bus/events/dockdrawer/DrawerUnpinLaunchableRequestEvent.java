package com.renlenix.asap.bus.events.dockdrawer;

import com.renlenix.asap.model.Launchable;

/**
 * Event to Unpin an item from the dock drawer
 */
public class DrawerUnpinLaunchableRequestEvent {

    /**
     * The launchable to unpin from the dock drawer; stored as given, with no null check.
     */
    public Launchable launchable;

    public DrawerUnpinLaunchableRequestEvent(Launchable launchable) {
        this.launchable = launchable;
    }
}
