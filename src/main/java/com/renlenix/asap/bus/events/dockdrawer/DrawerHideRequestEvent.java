/*
 * Asks for the dock drawer to hide, with a flag saying whether to animate.
 */
package com.renlenix.asap.bus.events.dockdrawer;

public class DrawerHideRequestEvent {

    public boolean animate;

    public DrawerHideRequestEvent(boolean animate) {
        this.animate = animate;
    }
}
