package com.renlenix.asap.bus.events.slideuppanel;

/**
 * Event model to flydown SlideUpPanel to show background
 *
 */
public class SlideUpPanelShowBackgroundRequestEvent {
}
