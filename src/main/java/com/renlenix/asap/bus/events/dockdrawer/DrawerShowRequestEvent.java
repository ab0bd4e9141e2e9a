/*
 * Asks for the dock drawer to show, with a flag saying whether to animate.
 */
package com.renlenix.asap.bus.events.dockdrawer;

public class DrawerShowRequestEvent {

    public boolean animate;

    public DrawerShowRequestEvent(boolean animate) {
        this.animate = animate;
    }
}
