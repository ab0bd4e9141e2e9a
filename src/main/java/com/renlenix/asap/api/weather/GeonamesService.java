package com.renlenix.asap.api.weather;

import android.content.Context;

import com.renlenix.asap.model.geonames.GeonameList;
import com.renlenix.asap.model.geonames.TimeZoneData;
import com.renlenix.asap.util.NetworkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class GeonamesService {

    private static final String WEB_SERVICE_BASE_URL = "http://api.geonames.org/";

    public GeonamesApi getApi(Context context) {
        return buildRetrofit(context, "geoname_responses",
                System.getProperty("asap.geonames.url", WEB_SERVICE_BASE_URL)).create(GeonamesApi.class);
    }

    /**
     * Retrofit over an OkHttp client with the response cache below, kept in the named folder of
     * the app cache. WeatherService builds its client the same way.
     */
    static Retrofit buildRetrofit(Context context, String cacheDirName, String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // With a connection, one interceptor rewrites Cache-Control on every response, so responses
        // count as fresh for 3600 s (1 hour). Without one, the request asks for cached responses
        // only, and they may be up to 86400 s (1 day) stale.
        final Interceptor cacheInterceptor = chain -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + 3600) // 1 hr cache
                        .build();
            } else {
                return chain.proceed(chain.request().newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 86400) // 1 day for offline
                        .build());
            }
        };

        // Responses are stored under the app cache dir, capped at 10 * 1024 * 1024 = 10,485,760
        // bytes.
        File httpCacheDirectory = new File(context.getCacheDir(), cacheDirName);
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);

        // Added as both an application and a network interceptor, so the header is rewritten
        // before OkHttp stores a response and again on what callers receive.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit;
    }


    /**
     * fetchTimeZoneData returns an Observable so it can be zipped with the weather calls;
     * fetchCities returns a plain Call.
     */
    public interface GeonamesApi {
        @GET("timezoneJSON?username=YOUR_GEONAMES_USERNAME")
        Observable<retrofit2.Response<TimeZoneData>> fetchTimeZoneData(@Query("lat") float latitude, @Query("lng") float longitude);

        @GET("searchJSON?username=YOUR_GEONAMES_USERNAME&orderby=relevance&maxRows=20&isNameRequired=true&cities=cities1000")
        Call<GeonameList> fetchCities(@Query("name_startsWith") String name);

    }

}
