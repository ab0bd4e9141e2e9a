package com.renlenix.asap.api.weather;

import android.content.Context;

import com.renlenix.asap.model.weather.CurrentWeather;
import com.renlenix.asap.model.weather.WeatherForecasts;
import com.renlenix.asap.util.NetworkUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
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
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Same cache rules as GeonamesService: fresh for 1 hour online, up to 1 day stale offline.
        final Interceptor cacheInterceptor = chain -> {
            Response response = chain.proceed(chain.request());
            if (NetworkUtils.isNetworkAvailable(context)) {
                return response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + 3600) // 1 hr cache
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 86400) // 1 day for offline
                        .build();
            }
        };

        File httpCacheDirectory = new File(context.getCacheDir(), "weather_responses");
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("asap.weather.url", WEB_SERVICE_BASE_URL))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(WeatherApi.class);
    }

    /**
     * The options hold either "lat" and "lon" or a city "id". Temperatures come back in Celsius
     * and wind speeds in m/s; the app converts them for imperial units itself.
     */
    public interface WeatherApi {
        @GET("data/2.5/weather?units=metric&appid=YOUR_OPENWEATHERMAP_KEY")
        Observable<retrofit2.Response<CurrentWeather>> fetchCurrentWeather(@QueryMap Map<String, String> options);

        @GET("data/2.5/forecast/daily?units=metric&appid=YOUR_OPENWEATHERMAP_KEY")
        Observable<retrofit2.Response<WeatherForecasts>> fetchWeatherForecasts(@QueryMap Map<String, String> options);
    }
}
