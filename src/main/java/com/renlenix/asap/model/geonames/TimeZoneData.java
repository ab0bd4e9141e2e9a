/*
 * Holds a time zone id with sunrise and sunset strings and gives it value equality, so two
 * instances with the same three strings compare equal and hash alike.
 */
package com.renlenix.asap.model.geonames;

import java.io.Serializable;
import java.util.Objects;

public class TimeZoneData implements Serializable {
    public String timezoneId;
    public String sunrise;
    public String sunset;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof TimeZoneData))
            return false;

        TimeZoneData that = (TimeZoneData) o;

        // Any field may be null, and Objects.equals treats two nulls as equal.
        return Objects.equals(sunrise, that.sunrise)
                && Objects.equals(sunset, that.sunset)
                && Objects.equals(timezoneId, that.timezoneId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sunrise, sunset, timezoneId);
    }
}
