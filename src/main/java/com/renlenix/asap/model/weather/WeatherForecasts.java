/*
 * Models a forecast response: a city with a name and country, plus an ordered list of forecast
 * entries, each with a time dt, a min and max temperature and a list of condition entries. Each
 * nested type defines equals and hashCode over all its fields, and the outer ones delegate to
 * them, so equality covers the whole tree. The nested Weather and Location types are separate from
 * CurrentWeather.Weather and android.location.Location, and their equals returns false for
 * instances of those.
 */
package com.renlenix.asap.model.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class WeatherForecasts implements Serializable {
    /**
     * This type is the nested Location below, not android.location.Location, which is not imported
     * here.
     */
    public Location city;
    public ArrayList<Forecast> list;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof WeatherForecasts))
            return false;

        WeatherForecasts that = (WeatherForecasts) o;

        // ArrayList equality is element-wise and order-sensitive, so the same forecasts in a
        // different order make the objects unequal.
        return Objects.equals(this.city, that.city)
                && Objects.equals(this.list, that.list);
    }

    @Override
    public int hashCode() {
        return Objects.hash(city, list);
    }

    public class Forecast implements Serializable {
        public long dt;
        public Temperature temp;
        public ArrayList<Weather> weather;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Forecast))
                return false;

            Forecast forecast = (Forecast) o;

            // The boxed long dt compares numerically through Long.equals, while temp and weather
            // delegate to Temperature.equals and list equality.
            return Objects.equals(this.dt, forecast.dt)
                    && Objects.equals(this.temp, forecast.temp)
                    && Objects.equals(this.weather, forecast.weather);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dt, temp, weather);
        }
    }

    public class Temperature implements Serializable {
        public float min;
        public float max;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Temperature))
                return false;

            Temperature temperature = (Temperature) o;

            // Float.equals compares bit patterns, so NaN matches NaN while 0.0f and -0.0f do not.
            return Objects.equals(this.min, temperature.min)
                    && Objects.equals(this.max, temperature.max);
        }

        @Override
        public int hashCode() {
            return Objects.hash(min, max);
        }
    }

    public class Weather implements Serializable {
        public String id;
        public String icon;
        public String main;
        public String description;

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

    public class Location implements Serializable {
        public String name;
        public String country;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof Location))
                return false;

            Location location = (Location) o;

            // Either field may be null, and two nulls compare equal.
            return Objects.equals(this.name, location.name)
                    && Objects.equals(this.country, location.country);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, country);
        }
    }
}
