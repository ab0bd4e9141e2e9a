/*
 * Computes the great-circle distance between two latitude and longitude points with the haversine
 * formula on a sphere, then converts it to the requested unit.
 */
package com.renlenix.asap.util;

public class DistanceUtils {

    /**
     * Great-circle distance between two points given in degrees. unit 'K' gives kilometres, 'N'
     * nautical miles and anything else statute miles.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        // The differences are converted to radians because Math's trig functions take radians.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // 6371 km is the Earth's mean radius. For (0, 0) to (0, 1), dLon ≈ 0.017453 rad, which
        // gives about 111.19 km.
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The unit test is case-sensitive, so 'k' falls through to miles.
        if (unit == 'K') {
            return km;
        } else if (unit == 'N') {
            return km / 1.852;
        }
        // 1.609344 km is one statute mile, so 111.19 km comes out as about 69.09 miles, or about
        // 60.04 nautical miles above.
        return km / 1.609344;
    }
}
