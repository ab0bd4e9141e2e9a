/*
 * Models a current-weather snapshot as a tree of serializable parts: a place name and id, a
 * timestamp dt, a list of condition entries, temperatures, sun times with a country, and wind.
 * Every nested type defines equals and hashCode over its own fields, and the outer equals
 * delegates to them, so two snapshots are equal only when the whole tree matches field by field.
 * The nested types are inner, not static, so each of their instances is tied to an enclosing
 * CurrentWeather.
 */
package com.renlenix.asap.model.weather;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CurrentWeather implements Serializable {
    /**
     * localTimestamp is part of equals and hashCode, so two snapshots with identical weather but
     * different local timestamps are not equal.
     */
    public long localTimestamp;

    public String name;
    public int id;
    public long dt;
    public List<Weather> weather;
    public Main main;
    public Sys sys;
    public Wind wind;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof CurrentWeather))
            return false;

        CurrentWeather that = (CurrentWeather) o;

        // The weather lists are compared element by element in order, using Weather.equals.
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.dt, that.dt)
                && Objects.equals(this.localTimestamp, that.localTimestamp)
                && Objects.equals(this.name, that.name)
                && Objects.equals(this.weather, that.weather)
                && Objects.equals(this.main, that.main)
                && Objects.equals(this.sys, that.sys)
                && Objects.equals(this.wind, that.wind);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects always get equal hashes.
        return Objects.hash(name, id, dt, localTimestamp, weather, main, sys, wind);
    }

    public class Weather implements Serializable {
        public String id;
        public String main;
        public String description;
        public String icon;

        public boolean isDay() {
            // Throws NullPointerException when icon is null; any icon ending in "d" counts as day,
            // and every other icon counts as night.
            return icon.endsWith("d");

        }

        public String getModifiedDescription(){
            if (description != null){
                // Lowercasing comes first so the replacements match any capitalisation, e.g.
                // "Light Shower Rain" becomes "light shower rain" and then "light showers";
                // toLowerCase uses the default locale.
                return description.toLowerCase()
                        .replace("shower rain", "showers")
                        .replace("proximity", "nearby")
                        .replace("drizzle rain", "drizzle");
            }
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Weather))
                return false;

            Weather weather = (Weather) o;

            return Objects.equals(this.id, weather.id)
                    && Objects.equals(this.icon, weather.icon)
                    && Objects.equals(this.main, weather.main)
                    && Objects.equals(this.description, weather.description);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, icon, main, description);
        }
    }

    public class Main implements Serializable {
        public float temp;
        public float temp_min;
        public float temp_max;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Main))
                return false;

            Main main = (Main) o;

            // The float fields are boxed, so Float.equals compares bit patterns: NaN equals NaN,
            // but 0.0f and -0.0f are unequal.
            return Objects.equals(this.temp, main.temp)
                    && Objects.equals(this.temp_min, main.temp_min)
                    && Objects.equals(this.temp_max, main.temp_max);
        }

        @Override
        public int hashCode() {
            return Objects.hash(temp, temp_min, temp_max);
        }
    }

    public class Sys implements Serializable {
        public long sunrise;
        public long sunset;
        public String country;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Sys))
                return false;

            Sys sys = (Sys) o;

            return Objects.equals(this.sunrise, sys.sunrise)
                    && Objects.equals(this.sunset, sys.sunset)
                    && Objects.equals(this.country, sys.country);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sunrise, sunset, country);
        }
    }

    public class Wind implements Serializable {
        public float speed;
        public float deg;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Wind))
                return false;

            Wind wind = (Wind) o;

            return Objects.equals(this.speed, wind.speed)
                    && Objects.equals(this.deg, wind.deg);
        }

        @Override
        public int hashCode() {
            return Objects.hash(speed, deg);
        }
    }
}
