/*
 * Carries the Launchable that a subscriber should restore in the app drawer.
 */
package com.renlenix.asap.bus.events.apps;

import com.renlenix.asap.model.Launchable;

public class AppDrawerUnhideAppRequest {

    public Launchable launchable;

    public AppDrawerUnhideAppRequest(Launchable launchable) {
        this.launchable = launchable;
    }
}
