package com.renlenix.asap.bus.events.slideuppanel;

/**
 * Event model to flydown SlideUpPanel to hide background.
 *
 */
public class SlideUpPanelHideBackgroundRequestEvent {
}
