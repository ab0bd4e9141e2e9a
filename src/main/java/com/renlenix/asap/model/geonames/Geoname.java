/*
 * A single place from a Geonames search. It has no setters, so the fields come only from
 * deserialisation. equals and hashCode cover all seven fields, so a stored location matches a
 * search result only when every field is the same.
 */
package com.renlenix.asap.model.geonames;

import java.io.Serializable;
import java.util.Objects;

/**
 * One place of a Geonames search result. Gson fills the fields by their JSON names; the same
 * JSON is stored in the weather location preference.
 */
public class Geoname implements Serializable {
    /**
     * The Geonames id of the place; equality still compares all other fields too.
     */
    private int geonameId;
    /**
     * Kept as text as received; callers parse it before doing any arithmetic with it.
     */
    private String lat;
    private String lng;
    private String toponymName;
    private String name;
    private String countryName;
    private String adminName1;

    public int getGeonameId() {
        return geonameId;
    }

    /**
     * Latitude in decimal degrees, as text (e.g. "51.50853").
     */
    public String getLat() {
        return lat;
    }

    /**
     * Longitude in decimal degrees, as text.
     */
    public String getLng() {
        return lng;
    }

    /**
     * The place's name as Geonames records it, which may differ from name.
     */
    public String getToponymName() {
        return toponymName;
    }

    public String getName() {
        return name;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The first-level administrative area, e.g. a state or region.
     */
    public String getAdminName1() {
        return adminName1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof Geoname))
            return false;

        Geoname that = (Geoname) o;

        // Strings are compared with Objects.equals, so two null fields count as equal and no field
        // can throw.
        return geonameId == that.geonameId
                && Objects.equals(lat, that.lat)
                && Objects.equals(lng, that.lng)
                && Objects.equals(toponymName, that.toponymName)
                && Objects.equals(name, that.name)
                && Objects.equals(countryName, that.countryName)
                && Objects.equals(adminName1, that.adminName1);
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, as HashSet and HashMap need.
        return Objects.hash(geonameId, lat, lng, toponymName, name, countryName, adminName1);
    }
}
