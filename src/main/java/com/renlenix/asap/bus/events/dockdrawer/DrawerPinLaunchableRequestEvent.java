package com.renlenix.asap.bus.events.dockdrawer;

import com.renlenix.asap.model.Launchable;

/**
 * Event to Pin an item to the dock drawer
 */
public class DrawerPinLaunchableRequestEvent {

    /**
     * The launchable to pin to the dock drawer; stored as given, with no null check.
     */
    public Launchable launchable;

    public DrawerPinLaunchableRequestEvent(Launchable launchable) {
        this.launchable = launchable;
    }
}
