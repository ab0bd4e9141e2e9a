/*
 * Carries the Launchable that a subscriber should hide from the app drawer.
 */
package com.renlenix.asap.bus.events.apps;

import com.renlenix.asap.model.Launchable;

public class AppDrawerHideAppRequest {

    public Launchable launchable;

    public AppDrawerHideAppRequest(Launchable launchable) {
        this.launchable = launchable;
    }
}
