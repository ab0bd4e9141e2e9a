/*
 * Holds the parsed list of places from one search response and always hands callers a list, never
 * null.
 */
package com.renlenix.asap.model.geonames;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a Geonames searchJSON response: the matching places, best match first.
 */
public class GeonameList {
    public List<Geoname> geonames = new ArrayList<>();

    /**
     * Never null: a response without the array gives an empty list.
     */
    public List<Geoname> getGeonames() {
        // On null, a new empty list is returned on each call, so anything added to it is not kept.
        return geonames != null ? geonames : new ArrayList<>();
    }
}
