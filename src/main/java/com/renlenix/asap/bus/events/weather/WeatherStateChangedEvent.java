/*
 * Reports a snapshot of weather state: the wrapped weather data, an error message, whether a fetch
 * is running, and the place it applies to. Equality and hashing use all four fields.
 */
package com.renlenix.asap.bus.events.weather;

import com.renlenix.asap.model.geonames.Geoname;
import com.renlenix.asap.model.weather.WeatherWrapper;

import java.util.Objects;

public class WeatherStateChangedEvent {

    public WeatherWrapper weather;
    public String error;
    public boolean isFetching;
    public Geoname geoname;

    public WeatherStateChangedEvent(WeatherWrapper weather, String error, boolean isFetching,
            Geoname geoname) {
        this.weather = weather;
        this.error = error;
        this.isFetching = isFetching;
        this.geoname = geoname;
    }

    /**
     * Uses instanceof, so a subclass instance can equal this one; Objects.equals lets a null field
     * match only null, and isFetching is autoboxed for the comparison.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WeatherStateChangedEvent)) return false;
        WeatherStateChangedEvent that = (WeatherStateChangedEvent) o;
        return Objects.equals(isFetching, that.isFetching) && //
                Objects.equals(geoname, that.geoname) && //
                Objects.equals(weather, that.weather) && //
                Objects.equals(error, that.error);
    }

    /**
     * Hashes the same four fields that equals compares, so equal events share a hash; the fields
     * are public and mutable, so changing one after storing the event in a hash-based collection
     * breaks lookups.
     */
    @Override public int hashCode() {
        return Objects.hash(geoname, weather, error, isFetching);
    }
}
