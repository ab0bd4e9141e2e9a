package com.renlenix.asap.bus.events.slideuppanel;

/**
 * Event to show the slide up panel
 */
public class SlideUpPanelShowRequestEvent {

    /**
     * Whether the panel show should be animated; the receiver decides how each value is honoured.
     */
    public boolean animate;

    public SlideUpPanelShowRequestEvent(boolean animate) {
        this.animate = animate;
    }
}
