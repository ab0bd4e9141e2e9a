package com.renlenix.asap.bus.events.apps;

/**
 * Request to hide the app filter
 */
public class AppFilterHideRequestEvent {
  //Empty class
}
