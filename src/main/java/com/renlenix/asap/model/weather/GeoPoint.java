/*
 * Stores a latitude and longitude pair as floats, built either from an Android Location or from
 * raw values, with exact value equality over both coordinates.
 */
package com.renlenix.asap.model.weather;

import android.location.Location;

import java.io.Serializable;
import java.util.Objects;

public class GeoPoint implements Serializable {
    public float latitude;
    public float longitude;

    public GeoPoint(Location location) {
        // Narrowing from double to float drops precision, so Locations that differ only beyond
        // float precision yield equal GeoPoints.
        this.latitude = (float) location.getLatitude();
        this.longitude = (float) location.getLongitude();
    }

    public GeoPoint(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof GeoPoint))
            return false;

        GeoPoint that = (GeoPoint) o;

        return Objects.equals(this.latitude, that.latitude)
                && Objects.equals(this.longitude, that.longitude);
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }
}
