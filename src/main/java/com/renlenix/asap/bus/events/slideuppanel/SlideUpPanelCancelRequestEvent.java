package com.renlenix.asap.bus.events.slideuppanel;

/**
 * Event sent when we should cancel the slide-up panel.
 *
 */
public class SlideUpPanelCancelRequestEvent {

}
