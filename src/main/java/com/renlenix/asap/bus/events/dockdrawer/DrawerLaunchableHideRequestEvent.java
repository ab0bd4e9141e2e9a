package com.renlenix.asap.bus.events.dockdrawer;

import com.renlenix.asap.model.Launchable;

/**
 * Event to Hide an item from the dock drawer
 */
public class DrawerLaunchableHideRequestEvent {

    /**
     * The launchable to hide from the dock drawer; stored as given, with no null check.
     */
    public Launchable launchable;

    public DrawerLaunchableHideRequestEvent(Launchable launchable) {
        this.launchable = launchable;
    }
}
