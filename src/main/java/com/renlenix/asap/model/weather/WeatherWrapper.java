package com.renlenix.asap.model.weather;

import android.location.Address;
import android.text.TextUtils;

import com.renlenix.asap.model.geonames.Geoname;
import com.renlenix.asap.model.geonames.TimeZoneData;
import com.neovisionaries.i18n.CountryCode;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import timber.log.Timber;

public class WeatherWrapper implements Serializable {

    public CurrentWeather currentWeather;
    public WeatherForecasts weatherForecasts;
    public Map<String, String> options;
    public long timestamp;
    public GeoPoint geoPoint;
    public TimeZoneData timeZoneData;
    // Address is Parcelable but not Serializable, so a serialized copy has no address; getCity
    // and getStateAndCountry then use the weather data.
    public transient Address address;
    public Geoname geoname;

    /**
     * The name is taken in this order: geoname toponym name, then geoname name, then "". Once
     * geoname is set, address and currentWeather are never consulted. Without geoname, the address
     * locality is used, then currentWeather.name, which needs currentWeather to be non-null.
     */
    public String getCity() {
        if (geoname != null) {
            String city = geoname.getToponymName();
            if (city == null || city.isEmpty()) {
                city = geoname.getName();
                if (city == null || city.isEmpty()) {
                    city = "";
                }
            }
            return city;
        } else if (address != null && !TextUtils.isEmpty(address.getLocality()))
            return address.getLocality();
        else
            return currentWeather.name;
    }

    /**
     * With an address country, the result is e.g. "Bavaria, Germany", or just the country if there
     * is no admin area. Otherwise the name comes from currentWeather.sys.country through
     * CountryCode, so currentWeather and sys must be set; a code CountryCode does not know gives "".
     */
    public String getStateAndCountry() {
        if (address != null && !TextUtils.isEmpty(address.getCountryName())) {
            if (!TextUtils.isEmpty(address.getAdminArea())) {
                return address.getAdminArea() + ", " + address.getCountryName();
            } else {
                return address.getCountryName();
            }
        } else {
            CountryCode countryCode = CountryCode.getByCode(currentWeather.sys.country);
            return countryCode != null ? countryCode.getName() : "";
        }
    }

    /**
     * Checks that all the weather data needed for display is present.
     *
     * @return If the required data is present or not.
     */
    public boolean isValid() {
        if (currentWeather == null) {
            Timber.d("Missing currentWeather");
            return false;
        }

        if (currentWeather.main == null) {
            Timber.d("Missing currentWeather.main");
            return false;
        }

        if (currentWeather.weather == null || currentWeather.weather.isEmpty()) {
            Timber.d("Missing currentWeather.weather");
            return false;
        }

        if (weatherForecasts == null || weatherForecasts.list == null || weatherForecasts.list.isEmpty()) {
            Timber.d("Missing weatherForecasts");
            return false;
        }
        // Only the first forecast's temp is checked. Later entries are not inspected.
        if (weatherForecasts.list.get(0).temp == null) {
            Timber.d("Missing weatherForecasts.list");
            return false;
        }

        // Only the presence of timeZoneData is checked, not its fields. The address, geoname and
        // geoPoint fields are optional.
        if (timeZoneData == null) {
            Timber.d("Missing timeZoneData");
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof WeatherWrapper))
            return false;

        WeatherWrapper that = (WeatherWrapper) o;

        // timestamp takes part in equality, so identical data fetched at different times compares
        // unequal.
        return Objects.equals(this.timestamp, that.timestamp)
                && Objects.equals(this.currentWeather, that.currentWeather)
                && Objects.equals(this.weatherForecasts, that.weatherForecasts)
                && Objects.equals(this.options, that.options)
                && Objects.equals(this.geoPoint, that.geoPoint)
                && Objects.equals(this.timeZoneData, that.timeZoneData)
                && Objects.equals(this.address, that.address)
                && Objects.equals(this.geoname, that.geoname);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentWeather, weatherForecasts, options, timestamp, geoPoint, timeZoneData, address, geoname);
    }
}
