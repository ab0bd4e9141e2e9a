/*
 * Carries a WeatherWrapper along with the signal that weather units changed.
 */
package com.renlenix.asap.bus.events.weather;

import com.renlenix.asap.model.weather.WeatherWrapper;

public class WeatherUnitsChangedEvent {

    public WeatherUnitsChangedEvent(WeatherWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public WeatherWrapper wrapper;
}
