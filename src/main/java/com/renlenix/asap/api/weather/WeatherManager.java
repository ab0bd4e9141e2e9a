/*
 * Keeps one current weather result, either for a city saved in preferences or for the device
 * location, and posts its state on the event bus. The constructor injects the APIs and
 * preferences, registers on the bus, starts an asynchronous Play Services connection and
 * subscribes to network changes. Once connected and permitted, location callbacks feed
 * onNewLocation. Each path that can start a request first checks fetchRequired against
 * mPreviousWeather, then calls fetchWeather, which zips three calls, stores the result and posts
 * loading, success or error events. A saved city always wins over the device location.
 */
package com.renlenix.asap.api.weather;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.weather.WeatherStateChangedEvent;
import com.renlenix.asap.bus.events.weather.WeatherUnitsChangedEvent;
import com.renlenix.asap.model.geonames.Geoname;
import com.renlenix.asap.model.weather.GeoPoint;
import com.renlenix.asap.model.weather.WeatherWrapper;
import com.renlenix.asap.util.DistanceUtils;
import com.renlenix.asap.util.RxNetwork;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.squareup.otto.Produce;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WeatherManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Holds a Geoname serialized to JSON with Gson; when absent, the device location is used
     * instead.
     */
    public static final String PREF_WEATHER_LOCATION = "pref_weather_location";
    /**
     * Holds "metric" or "imperial"; reads default to "metric" and toggleUnits flips between the
     * two.
     */
    public static final String PREF_WEATHER_UNITS = "pref_weather_units";

    /**
     * A new device location farther than this from the point of the last result forces a new
     * fetch.
     */
    private static final double CACHE_DISTANCE = 20; // KM
    /**
     * Maximum result age used by the producer, network reconnects and location updates.
     */
    public static final long DEFAULT_CACHE_TIME = 60 * 60 * 1000; // 1 hour
    /**
     * Shorter maximum age for refresh(), so a manual refresh reuses a result only if it is under 5
     * minutes old.
     */
    public static final long REFRESH_CACHE_TIME = 5 * 60 * 1000; // 5 minutes

    @Inject WeatherService.WeatherApi mWeatherApi;
    @Inject GeonamesService.GeonamesApi mGeonamesApi;
    @Inject SharedPreferences mPrefs;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * True from onConnected until the connection is suspended or fails; updateLocationListener
     * combines it with the permission check.
     */
    private boolean mIsConnected = false;
    private boolean mIsListeningToLocationUpdates = false;
    /**
     * Guards fetchWeather so only one zipped request runs at a time; it is cleared in both
     * subscribe callbacks.
     */
    private boolean mRequestInProgress = false;

    /**
     * Last valid result; its geoname, geoPoint, options and timestamp decide in both fetchRequired
     * overloads whether a fetch is needed.
     */
    private WeatherWrapper mPreviousWeather;

    private static final Gson GSON = new Gson();
    private Context mContext;
    /**
     * Latest device fix; stays null until one arrives, or when getLastLocation returns none.
     */
    private Location mLocation;

    public WeatherManager(Context context) {
        mContext = context;
        // Injection must come first: registering on the bus lets Otto call produceWeather for
        // existing subscribers, and that reads mPrefs.
        AsapApplication.getAppComponent().inject(this);

        BusProvider.getInstance().register(this);

        buildGoogleApiClient(context);
        // Connecting completes later; onConnected then starts location updates if permission
        // allows.
        mGoogleApiClient.connect();
        // client connection take some time and will happen asynchronously

        createLocationRequest();

        setupNetworkListener();
    }

    private void setupNetworkListener() {
        // Every state other than NOT_CONNECTED re-checks with the 1-hour window, so weather gone
        // stale while offline is fetched again.
        RxNetwork.stream(mContext)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(state -> {
                if (!state.equals(RxNetwork.State.NOT_CONNECTED)) {
                    fetchWeatherIfRequired(DEFAULT_CACHE_TIME);
                }
            });
    }

    /**
     * Returns null when no city is saved, which callers treat as "use the device location".
     */
    private Geoname getPreferenceGeoname() {
        String geonameJson = mPrefs.getString(PREF_WEATHER_LOCATION, null);
        if (geonameJson == null) {
            return null;
        } else {
            return GSON.fromJson(geonameJson, Geoname.class);
        }
    }

    public String getPreferenceUnits() {
        return mPrefs.getString(PREF_WEATHER_UNITS, "metric");
    }

    /**
     * Otto hands the returned event to new subscribers; as a side effect this may start a fetch.
     */
    @Produce
    public WeatherStateChangedEvent produceWeather() {
        return fetchWeatherIfRequired(DEFAULT_CACHE_TIME);
    }

    /**
     * Returns a loading event if a fetch was started, the cached mPreviousWeather if it is still
     * fresh, or an error if there is neither a saved city nor a device fix. The loading event is
     * returned even when fetchWeather returns early because another request is running.
     */
    private WeatherStateChangedEvent fetchWeatherIfRequired(long cacheTime) {
        Geoname weatherLocation = getPreferenceGeoname();
        if (weatherLocation == null) {
            if (mLocation != null) {
                if (fetchRequired(mLocation, cacheTime)) {
                    fetchWeather(mLocation);
                    return new WeatherStateChangedEvent(null, null, true, null);
                } else {
                    return new WeatherStateChangedEvent(mPreviousWeather, null, false, null);
                }
            } else {
                // No saved city and no device fix yet, so there is nothing to fetch for.
                return getErrorState(R.string.weather_location_error);
            }
        } else {
            if (fetchRequired(weatherLocation, cacheTime)) {
                fetchWeather(weatherLocation);
                return new WeatherStateChangedEvent(null, null, true, weatherLocation);
            } else {
                return new WeatherStateChangedEvent(mPreviousWeather, null, false, weatherLocation);
            }
        }
    }

    /**
     * Error events carry no weather, are not loading and name no geoname.
     */
    private WeatherStateChangedEvent getErrorState(int messageResId) {
        String message = mContext.getString(messageResId);
        return new WeatherStateChangedEvent(null, message, false, null);
    }

    /* LOCATION */

    private synchronized void buildGoogleApiClient(Context context) {
        // This object receives both connection callbacks, which drive mIsConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates come about every 2 hours, but fixes requested by others can arrive as often as
        // every 15 minutes.
        mLocationRequest.setInterval(2 * 60 * 60 * 1000);       // 2 hours
        mLocationRequest.setFastestInterval(15 * 60 * 1000);    // 15 minutes
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override
    public void onConnected(Bundle bundle) {
        mIsConnected = true;
        // Starts updates now that the client is connected, provided location permission is held.
        updateLocationListener();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.w("Connection to Google Play Service Location suspended");
        mIsConnected = false;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.w("Connection to Google Play Service Location failed");
        mIsConnected = false;
    }

    /**
     * Brings the listener in line with permission and connection: it starts when both hold and it
     * is not yet listening, stops when it is listening and either is lost, and otherwise does
     * nothing. Public so it can be called again after permission changes.
     */
    public void updateLocationListener() {
        boolean isPermissionGranted = hasLocationPermission();
        boolean shouldBeListeningToLocationUpdates = isPermissionGranted &&
                mIsConnected &&
                !mIsListeningToLocationUpdates;
        if (shouldBeListeningToLocationUpdates) {
            startListeningToLocationUpdates();
            return;
        }

        boolean shouldStopListeningToLocationUpdates = mIsListeningToLocationUpdates &&
                (!isPermissionGranted || !mIsConnected);
        if (shouldStopListeningToLocationUpdates) {
            stopListeningToLocationUpdates();
        }
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private boolean hasLocationPermission() {
        int permissionStateFine = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isPermissionGrantedFine = permissionStateFine == PackageManager.PERMISSION_GRANTED;
        int permissionStateCoarse = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isPermissionGrantedCoarse = permissionStateCoarse == PackageManager.PERMISSION_GRANTED;
        return isPermissionGrantedFine || isPermissionGrantedCoarse;
    }

    /**
     * The flag is set before the calls so the catch can reset it. The last known location goes
     * straight to onNewLocation, so a fetch can start without waiting for the first update.
     */
    private void startListeningToLocationUpdates() {
        try {
            mIsListeningToLocationUpdates = true;
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            onNewLocation(location);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            // permission for coarse or fine location was not given
            mIsListeningToLocationUpdates = false;
            Timber.w("Permission for listening to location updates not granted");
        }
    }

    /**
     * The flag is cleared first, so even if removal throws, a later updateLocationListener can
     * start listening again.
     */
    private void stopListeningToLocationUpdates() {
        try {
            mIsListeningToLocationUpdates = false;
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            Timber.e(e, "Exception when stopping listening to location updates");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        onNewLocation(location);
    }

    private void onNewLocation(Location location) {
        // Stored even while a saved city is in use, so that once the preference is cleared,
        // fetchWeatherIfRequired has a location ready.
        mLocation = location;
        // only fetch the weather for a new location if a address from search or settings is not being used
        if (getPreferenceGeoname() == null  && mLocation != null && fetchRequired(mLocation, DEFAULT_CACHE_TIME)) {
            fetchWeather(mLocation);
        }
    }

    /* WEATHER */

    public boolean isFetching() {
        return mRequestInProgress;
    }

    private void fetchWeather(Location location) {
        // Device-location requests are keyed by "lat" and "lon"; passing a null geoname makes the
        // result record a geoPoint.
        Map<String, String> options = new HashMap<>();
        options.put("lat", String.valueOf(location.getLatitude()));
        options.put("lon", String.valueOf(location.getLongitude()));

        fetchWeather(options, (float) location.getLatitude(),  (float) location.getLongitude(), null);
    }

    private void fetchWeather(@NonNull Geoname geoname) {
        // Saved-city requests are keyed by "id". The city's string coordinates are parsed with
        // Float.valueOf, which throws on non-numeric text, for the time zone call and geocoding.
        Map<String, String> options = new HashMap<>();
        options.put("id", String.valueOf(geoname.getGeonameId()));

        fetchWeather(options, Float.valueOf(geoname.getLat()), Float.valueOf(geoname.getLng()), geoname);
    }

    /**
     * Only the stored preference changes; the event carries the unchanged previous weather and no
     * new fetch starts.
     */
    public void toggleUnits() {
        String units = mPrefs.getString(PREF_WEATHER_UNITS, "metric");
        units = units.equals("metric") ? "imperial" : "metric";
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREF_WEATHER_UNITS, units);
        editor.apply();

        BusProvider.getInstance().post(new WeatherUnitsChangedEvent(mPreviousWeather));
    }

    public void refresh() {
        // Posts the state directly instead of through the producer, using the 5-minute window.
        BusProvider.getInstance().post(fetchWeatherIfRequired(REFRESH_CACHE_TIME));
    }

    /*
     * cacheLengthMs is how old or recent the previous request must be for it to be valid
     */
    private boolean fetchRequired(Geoname location, long cacheLengthMs) {
        // For a saved city: a result 30 minutes old for id 100 is reused under the 1-hour window
        // when the city is still 100, but a fetch is needed for id 200, or once the result is over
        // an hour old.
        if (mPreviousWeather == null) {
            return true;
        }

        // A result for the device location never counts for a saved city.
        if (mPreviousWeather.geoname == null) {
            // previous weather was for the current location, now we want a fixed address
            return true;
        }

        long now = System.currentTimeMillis();
        if (now - mPreviousWeather.timestamp > cacheLengthMs) {
            // previous weather is older than the cache length
            return true;
        }

        // The id saved in the previous request options is compared with the requested city's id;
        // Integer.parseInt throws on non-numeric text.
        String stringId = mPreviousWeather.options.get("id");
        if (stringId == null) {
            return true;
        }
        int previousId = Integer.parseInt(stringId);

        return location.getGeonameId() != previousId;
    }

    /*
        cacheLengthMs is how old or recent the previous request must be for it to be valid
     */
    private boolean fetchRequired(Location location, long cacheLengthMs) {
        // For the device location: with a result 30 minutes old, a fix 25 km away gives 25 > 20
        // and fetches, while one 10 km away reuses the result. Past the cache length, it fetches
        // regardless of distance.
        if (mPreviousWeather == null) {
            return true;
        }

        // A result for a saved city never counts for the device location.
        if (mPreviousWeather.geoname != null) {
            // we had a fixed address, now we want current location
            return true;
        }

        long now = System.currentTimeMillis();
        if (now - mPreviousWeather.timestamp > cacheLengthMs) {
            // previous weather is older than the cache length
            return true;
        }

        // With no stored point, distance can't be checked, so a result that is still fresh is
        // reused.
        if (mPreviousWeather.geoPoint == null) {
            return false;
        }

        // The distance is compared with CACHE_DISTANCE, which is in kilometres.
        double distance = DistanceUtils.distance(location.getLatitude(), location.getLongitude(), mPreviousWeather.geoPoint.latitude, mPreviousWeather.geoPoint.longitude, 'K');
        return distance > CACHE_DISTANCE;
    }

    /**
     * All fetches go through here; when a request is already running it returns without posting
     * anything.
     */
    private void fetchWeather(Map<String, String> options, float lat, float lng, Geoname geoname) {
        if (mRequestInProgress) {
            return;
        }

        Timber.d("Network request for weather: %s", options.toString());

        WeatherStateChangedEvent loadingEvent = new WeatherStateChangedEvent(null, null, true, geoname);
        // The loading event is posted before the flag is set and before any network call.
        BusProvider.getInstance().post(loadingEvent);
        mRequestInProgress = true;

        // Zip emits once all three responses arrive. The combining function runs on the io
        // scheduler, so the blocking Geocoder lookup stays off the main thread. A RuntimeException
        // thrown inside it skips the success callback and goes to the error callback.
        Observable.zip(mWeatherApi.fetchCurrentWeather(options), mWeatherApi.fetchWeatherForecasts(options), mGeonamesApi.fetchTimeZoneData(lat, lng), (currentWeatherResponse, weatherForecastResponse, timeZoneDataResponse) -> {
            // Any non-successful HTTP code fails the whole result; only the first failing check is
            // logged and thrown.
            if (!currentWeatherResponse.isSuccessful()) {
                String error = "Unable to get current weather: " + currentWeatherResponse.code();
                Timber.e(error);
                throw new RuntimeException(error);
            }
            if (!weatherForecastResponse.isSuccessful()) {
                String error = "Unable to get weather forecast: " + weatherForecastResponse.code();
                Timber.e(error);
                throw new RuntimeException(error);
            }
            if (!timeZoneDataResponse.isSuccessful()) {
                String error = "Unable to get timezone data: " + timeZoneDataResponse.code();
                Timber.e(error);
                throw new RuntimeException(error);
            }


            // The address is optional: an IOException, a null list or an empty list leaves it
            // null, and at most one result is requested.
            Address address = null;
            try {
                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                if (addresses != null && addresses.size() == 1) {
                    address = addresses.get(0);
                }
            }  catch (IOException e) {
                Timber.w("unable to lookup address from lat lon");
            }

            WeatherWrapper weatherWrapper = new WeatherWrapper();
            weatherWrapper.currentWeather = currentWeatherResponse.body();
            weatherWrapper.weatherForecasts = weatherForecastResponse.body();
            // When the OkHttp-Received-Millis header is missing, the current time is used as the
            // timestamp instead.
            long now = System.currentTimeMillis();
            // use the time the response was received, which stays the same for cached responses
            weatherWrapper.timestamp = currentWeatherResponse.headers() != null && currentWeatherResponse.headers().get("OkHttp-Received-Millis") != null
                    ? Long.parseLong(currentWeatherResponse.headers().get("OkHttp-Received-Millis")) : now;
            // The options are kept so fetchRequired(Geoname) can read the previous "id".
            weatherWrapper.options = options;
            // A point is recorded only for device-location results, which is what
            // fetchRequired(Location) measures distance from.
            if (geoname == null) {
                weatherWrapper.geoPoint = new GeoPoint(lat, lng);
            }
            weatherWrapper.timeZoneData = timeZoneDataResponse.body();
            weatherWrapper.address = address;
            weatherWrapper.geoname = geoname;
            // An invalid result goes to the error path and never replaces mPreviousWeather.
            if (!weatherWrapper.isValid()) {
                Timber.e("weather is not valid");
                throw new RuntimeException("Invalid weather");
            }
            // Assigned on the io thread, before the main-thread callback runs.
            mPreviousWeather = weatherWrapper;
            return weatherWrapper;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(weatherWrapper -> {
            Timber.i("got weather");
            // The flag is cleared on the main thread in both outcomes, allowing the next fetch.
            mRequestInProgress = false;

            WeatherStateChangedEvent weatherReceivedEvent = new WeatherStateChangedEvent(weatherWrapper, null, false, geoname);
            BusProvider.getInstance().post(weatherReceivedEvent);
        }, e -> {
            Timber.e(e, "weather error in manager");
            mRequestInProgress = false;

            // The error event keeps the geoname, so listeners know which location failed;
            // mPreviousWeather is left as it was.
            String errorMessage = mContext.getResources().getString(R.string.unable_to_display_weather);
            WeatherStateChangedEvent errorEvent = new WeatherStateChangedEvent(null, errorMessage, false, geoname);
            BusProvider.getInstance().post(errorEvent);
        });
    }

    /* TOOLS */

    public enum WeatherIconType {
        STANDARD, HIGH_CONTRAST;
    }

    /**
     * Maps a weather icon code to a drawable resource, or -1 if there is none.
     */
    public int getIconResourceByIcon(int weatherId, String iconCode, WeatherIconType contrast) {
        // Only the contrast value selects the table; both tables return -1 for codes they don't
        // list.
        switch (contrast) {
            case STANDARD:
                return getStandardIconResource(iconCode);
            case HIGH_CONTRAST:
                return getHighContrastIconResource(iconCode);
            default:
                return -1;
        }
    }

    /**
     * Some codes share one drawable, for example "03d" and "03n". Unknown codes return -1, and a
     * null code throws NullPointerException in the string switch.
     */
    private int getHighContrastIconResource(String iconCode) {
        switch (iconCode) {
            case "01d":
                return R.drawable.weather2_b;
            case "01n":
                return R.drawable.weather2_i;
            case "02d":
                return R.drawable.weather2_d;
            case "02n":
                return R.drawable.weather2_j;
            case "03d":
                return R.drawable.weather2_p;
            case "03n":
                return R.drawable.weather2_p;
            case "04d":
                return R.drawable.weather2_o;
            case "04n":
                return R.drawable.weather2_o;
            case "09d":
                return R.drawable.weather2_r;
            case "09n":
                return R.drawable.weather2_r;
            case "10d":
                return R.drawable.weather2_f;
            case "10n":
                return R.drawable.weather2_k;
            case "11d":
                return R.drawable.weather2_t;
            case "11n":
                return R.drawable.weather2_t;
            case "13d":
                return R.drawable.weather2_w;
            case "13n":
                return R.drawable.weather2_w;
            case "50d":
                return R.drawable.weather2_n;
            case "50n":
                return R.drawable.weather2_n;
            default:
                return -1;
        }
    }

    /**
     * Same codes as the high-contrast table, mapped to the standard drawables.
     */
    private int getStandardIconResource(String iconCode) {
        switch (iconCode) {
            case "01d":
                return R.drawable.weather_b;
            case "01n":
                return R.drawable.weather_i;
            case "02d":
                return R.drawable.weather_d;
            case "02n":
                return R.drawable.weather_j;
            case "03d":
                return R.drawable.weather_p;
            case "03n":
                return R.drawable.weather_p;
            case "04d":
                return R.drawable.weather_o;
            case "04n":
                return R.drawable.weather_o;
            case "09d":
                return R.drawable.weather_r;
            case "09n":
                return R.drawable.weather_r;
            case "10d":
                return R.drawable.weather_f;
            case "10n":
                return R.drawable.weather_k;
            case "11d":
                return R.drawable.weather_t;
            case "11n":
                return R.drawable.weather_t;
            case "13d":
                return R.drawable.weather_w;
            case "13n":
                return R.drawable.weather_w;
            case "50d":
                return R.drawable.weather_n;
            case "50n":
                return R.drawable.weather_n;
            default:
                return -1;
        }
    }

    /**
     * Each sector spans 45 degrees around its label. For 100°: 100 / 45 = 2.22, which rounds to 2
     * and gives "E". For 350°: 350 / 45 = 7.78, which rounds to 8; the second "N" at index 8
     * covers that case.
     */
    public String getCardinalDirection(float degrees) {
        String[] directions = new String[] {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
        double direction = degrees % 360;
        double index = Math.round(direction / 45);
        return directions[(int) index];
    }

    public float convertCelsiusToFahrenheit(float celsiusTemperature) {
        // For example, 20 °C gives 20 × 9 / 5 + 32 = 68 °F.
        return celsiusTemperature * 9f / 5f + 32f;
    }

    public float convertMpsToMph(float mps) {
        // For example, 10 m/s gives 22.37 mph.
        return mps * 2.236936f;
    }

}
