/*
 * Builds the Retrofit interface for the weather endpoints through GeonamesService.buildRetrofit,
 * passing "weather_responses" and a base URL. Each getApi call builds a fresh Retrofit instance
 * and interface.
 */
package com.renlenix.asap.api.weather;

import android.content.Context;

import com.renlenix.asap.model.weather.CurrentWeather;
import com.renlenix.asap.model.weather.WeatherForecasts;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Client of the OpenWeatherMap current-weather and daily-forecast API. The base URL can be
 * overridden with the system property "asap.weather.url".
 */
public class WeatherService {

    private static final String WEB_SERVICE_BASE_URL = "https://api.openweathermap.org/";

    public WeatherApi getApi(Context context) {
        return GeonamesService.buildRetrofit(context, "weather_responses",
                System.getProperty("asap.weather.url", WEB_SERVICE_BASE_URL)).create(WeatherApi.class);
    }

    /**
     * The options hold either "lat" and "lon" or a city "id". Temperatures come back in Celsius
     * and wind speeds in m/s; the app converts them for imperial units itself.
     */
    public interface WeatherApi {
        /**
         * Because the result is a retrofit2.Response, an HTTP error status arrives as an emitted
         * Response to check with isSuccessful, not as onError. QueryMap entries are added after
         * the fixed query.
         */
        @GET("data/2.5/weather?units=metric&appid=YOUR_OPENWEATHERMAP_KEY")
        Observable<retrofit2.Response<CurrentWeather>> fetchCurrentWeather(@QueryMap Map<String, String> options);

        @GET("data/2.5/forecast/daily?units=metric&appid=YOUR_OPENWEATHERMAP_KEY")
        Observable<retrofit2.Response<WeatherForecasts>> fetchWeatherForecasts(@QueryMap Map<String, String> options);
    }
}
