package com.renlenix.asap.bus.events.dock;

import com.renlenix.asap.model.Launchable;

/**
 * Event to remove an item from the dock.
 *
 */
public class DockRemoveLaunchableRequestEvent {

    /**
     * Set only by the constructor and has no setter, so it stays fixed after posting.
     */
    private Launchable mLaunchable;

    public DockRemoveLaunchableRequestEvent(Launchable launchable) {
        mLaunchable = launchable;
    }

    public Launchable getLaunchable() {
        return mLaunchable;
    }
}
