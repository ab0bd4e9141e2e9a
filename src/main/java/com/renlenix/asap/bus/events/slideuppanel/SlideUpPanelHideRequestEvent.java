package com.renlenix.asap.bus.events.slideuppanel;

/**
 * Event to hide the slide up panel
 */
public class SlideUpPanelHideRequestEvent {
    /**
     * Whether the panel hide should be animated; the receiver decides how each value is honoured.
     */
    public boolean animate;

    public SlideUpPanelHideRequestEvent(boolean animate) {
        this.animate = animate;
    }
}
