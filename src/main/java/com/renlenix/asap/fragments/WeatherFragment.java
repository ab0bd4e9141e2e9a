/*
 * Shows current weather and a multi-day forecast in a themed screen, driven by events posted on
 * the Otto bus. onWeatherStateChanged routes each new event to displayWeather, onWeatherFetching
 * or onWeatherError. Each of these fills in text, picks a DisplayMode for the header palette and
 * calls setContentState to swap which views are visible. updateColors derives toolbar and forecast
 * text colors from the theme's component color and caches them in fields that start at 27433; it
 * calls updateDisplayMode or setForecasts again only when a cached value changes. The bus, a
 * time-change receiver and a system-bar inset listener are registered in onResume and released in
 * onPause, so updates arrive only while the fragment is resumed.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.weather.WeatherStateChangedEvent;
import com.renlenix.asap.bus.events.weather.WeatherUnitsChangedEvent;
import com.renlenix.asap.dialogs.WeatherLocationDialog;
import com.renlenix.asap.dialogs.WeatherUnitsDialog;
import com.renlenix.asap.model.geonames.Geoname;
import com.renlenix.asap.model.weather.CurrentWeather;
import com.renlenix.asap.model.weather.WeatherForecasts;
import com.renlenix.asap.model.weather.WeatherWrapper;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.ToolbarColorizeHelper;
import com.renlenix.asap.util.UnitUtils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Its background and text palette follow the quick theme color of the component returned by
 * getComponent.
 */
public class WeatherFragment extends BaseThemedFragment {
    /**
     * Request code sent with the fine-location permission request made by the error view's button.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 18;
    /**
     * Tags used to find an already shown dialog of the same kind, so it is removed before a new
     * one is shown.
     */
    private static final String LOCATION_DIALOG_TAG = "location_dialog";
    private static final String UNITS_DIALOG_TAG = "units_dialog";

    /**
     * Filled by the application component in onCreateView; null before the view is first created.
     */
    @Inject
    WeatherManager mWeatherManager;
    @Inject
    SystemBarsLayoutManager mSystemBarsManager;
    @Inject
    ThemeManager mThemeManager;

    /**
     * View fields are bound by ButterKnife in onCreateView, so they are valid only once the view
     * exists.
     */
    @BindView(R.id.root)
    FrameLayout mRoot;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.top_content)
    FrameLayout mTopContent;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.toolbar_weather)
    Toolbar mToolbar;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.sunrise)
    TextView mSunrise;
    @BindView(R.id.sunset)
    TextView mSunset;
    @BindView(R.id.hills)
    ImageView mHills;
    @BindView(R.id.temp)
    TextView mTemp;
    @BindView(R.id.wind_speed)
    TextView mWindSpeed;
    @BindView(R.id.wind_direction)
    TextView mWindDirection;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.error)
    RelativeLayout mErrorLayout;
    @BindView(R.id.main_top_content)
    RelativeLayout mMainTopContent;
    @BindView(R.id.empty_image)
    ImageView mErrorImage;
    @BindView(R.id.empty_text)
    TextView mErrorText;
    @BindView(R.id.empty_title)
    TextView mErrorTitle;
    @BindView(R.id.empty_button)
    Button mEmptyButton;
    @BindView(R.id.forecasts_container)
    LinearLayout mForecasts;
    @BindView(R.id.timestamp)
    TextView mTimestamp;
    @BindView(R.id.wind_speed_label)
    TextView mWindSpeedLabel;
    @BindView(R.id.wind_direction_label)
    TextView mWindDirectionLabel;
    @BindView(R.id.sunrise_label)
    TextView mSunriseLabel;
    @BindView(R.id.sunset_label)
    TextView mSunsetLabel;

    /**
     * The weather last shown from a state event. onWeatherError clears it; updateTimestamp and the
     * open-in-browser menu action read it.
     */
    private WeatherWrapper mWeather = null;
    /**
     * Selects the header palette that updateDisplayMode applies; stays NONE until weather is
     * displayed.
     */
    private DisplayMode mDisplayMode = DisplayMode.NONE;
    /**
     * Used to drop an event equal to the previous one, and by updateColors to rebuild forecast
     * rows from the last valid weather.
     */
    private WeatherStateChangedEvent mLastWeatherStateEvent = null;
    /**
     * Kept in a field so the same listener instance is registered in onResume and unregistered in
     * onPause.
     */
    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;
    // 27433 marks a color that has not been set yet
    private int mToolbarItemColor = 27433;
    private int mToolbarTextColor = 27433;
    private int mForecastTextDay = 27433;
    private int mForecastTextHigh = 27433;
    private int mForecastTextLow = 27433;
    private int mForecastTextDescription = 27433;
    /**
     * Last icon-contrast choice applied to forecast rows; compared in updateColors to detect a
     * change.
     */
    private boolean mForecastUseHighContrastIcon = false;

    /**
     * Refreshes the relative "updated" text on the minute tick and whenever the clock or time zone
     * is changed.
     */
    private final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeChanged();
        }
    };

    private void onTimeChanged() {
        updateTimestamp();
    }

    /**
     * Passing a null permission and a null scheduler means any sender may deliver and onReceive
     * runs on the main thread, where touching views is allowed.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeChangedReceiver, filter, null, null);
    }

    /**
     * Must stay paired with registerReceiver: unregistering a receiver that is not registered
     * throws IllegalArgumentException, so the two calls belong only in onResume and onPause.
     */
    private void unregisterReceiver() {
        getContext().unregisterReceiver(mTimeChangedReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first because updateColors at the end of this method uses the injected
        // managers.
        AsapApplication.getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        // Binds every @BindView field; all the setup below depends on those fields being non-null.
        ButterKnife.bind(this, view);

        // The inset callback passes the top and bottom system bar sizes to
        // updateLayoutsFromInsetsChanged.
        mSystemBarsListener = this::updateLayoutsFromInsetsChanged;

        // The refresh spinner starts 30dp above the top edge and comes to rest 50dp below it, both
        // converted to pixels for the current density.
        mSwipeRefresh.setProgressViewOffset(false, (int) UnitUtils.dipToPixels(getActivity(), -30),
                (int) UnitUtils.dipToPixels(getActivity(), 50));

        final Typeface jostMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");
        mCity.setTypeface(jostMedium);
        mToolbar.inflateMenu(R.menu.menu_weather);

        // The toggle links the activity's drawer to this fragment's own toolbar. syncState draws
        // the navigation indicator to match whether the drawer is open.
        final DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, mToolbar, R.string.hello_world, R.string.hello_world
        );
        toggle.syncState();
        // Returns true for the three items it handles and false for any other, so other handlers
        // can still act on those.
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_location:
                    showLocationDialog();
                    return true;
                case R.id.action_units:
                    showUnitsDialog();
                    return true;
                case R.id.action_open:
                    // When weather is shown, the current city id becomes part of the page path;
                    // otherwise the site's home page opens.
                    final String url = (mWeather != null) ? "http://openweathermap.org/city/" + mWeather.currentWeather.id : "http://openweathermap.org/";
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    LaunchUtils.startIntent(getActivity(), intent, mToolbar, "Unable to open weather");
                    return true;
                default:
                    return false;
            }
        });

        // Icon font for the four condition labels beside wind speed, wind direction, sunrise and
        // sunset.
        final Typeface weatherTypeface = Typeface.createFromAsset(getActivity().getAssets(), "weather/WeatherTime.ttf");
        mWindSpeedLabel.setTypeface(weatherTypeface);
        mWindDirectionLabel.setTypeface(weatherTypeface);
        mSunriseLabel.setTypeface(weatherTypeface);
        mSunsetLabel.setTypeface(weatherTypeface);

        mSwipeRefresh.setColorSchemeColors(mThemeManager.getAccentColor(getActivity()));
        // The manager is asked to refresh. If it reports no fetch in progress right after the
        // call, the spinner is stopped at once. Otherwise onWeatherStateChanged stops it once
        // isFetching turns false.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mSwipeRefresh.setRefreshing(true);
            mWeatherManager.refresh();
            if (!mWeatherManager.isFetching()) {
                mSwipeRefresh.setRefreshing(false);
            }
        });

        // The city text is empty after an error, and while fetching without a known place, so a
        // tap does nothing in those states.
        mCity.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mCity.getText())) {
                showLocationDialog();
            }
        });

        // A view made again for this fragment has its layout colours, so none counts as applied.
        mToolbarItemColor = mToolbarTextColor = 27433;
        mForecastTextDay = mForecastTextHigh = mForecastTextLow = mForecastTextDescription = 27433;
        // With every cache reset to the 27433 marker, this call treats all colors as changed. It
        // reapplies the header palette and, if a valid event is held, rebuilds the forecast rows.
        updateColors();

        return view;
    }

    /**
     * Starts from the default palette. Wallpaper-derived colors pick the light or dark variant by
     * the background's brightness, DARK and BLACK use the dark variant, and LIGHT uses the light
     * one. Any other component color keeps the defaults. Only values that differ from the cached
     * ones trigger the costly redraws below.
     */
    @Override
    protected void updateColors() {
        super.updateColors();
        ComponentColor color = mQuickThemeManager.getComponentColor(getComponent());
        int bacgroundColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), color);
        mRoot.setBackgroundColor(bacgroundColor);
        // Consulted only by the wallpaper cases; for example, WALLPAPER_MUTED on a light
        // background gets black text and the "_light" forecast colors.
        boolean isColorLight = ColorUtil.isColorLight(bacgroundColor);

        int primaryText = ContextCompat.getColor(getActivity(), R.color.standard_87);
        int secondaryText = ContextCompat.getColor(getActivity(), R.color.standard_54);
        int toolbarItems = ContextCompat.getColor(getActivity(), R.color.toolbar_icons);
        int toolbarText = ContextCompat.getColor(getActivity(), R.color.toolbar_text);
        int forecastDay = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_day);
        int forecastHigh = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_high);
        int forecastLow = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_low);
        int forecastDescription = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_description);


        switch (color) {
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
                //choose based on brightness of color
                if (isColorLight) {
                    toolbarItems = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_light);
                    toolbarText = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_light);

                    primaryText = ContextCompat.getColor(getActivity(), R.color.black_87);
                    secondaryText = ContextCompat.getColor(getActivity(), R.color.black_54);

                    forecastDay = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_day_light);
                    forecastHigh = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_high_light);
                    forecastLow = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_low_light);
                    forecastDescription = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_description_light);
                } else {
                    toolbarItems = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_dark);
                    toolbarText = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_dark);

                    primaryText = ContextCompat.getColor(getActivity(), R.color.white_87);
                    secondaryText = ContextCompat.getColor(getActivity(), R.color.white_54);

                    forecastDay = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_day_dark);
                    forecastHigh = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_high_dark);
                    forecastLow = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_low_dark);
                    forecastDescription = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_description_dark);
                }
                break;
            case DARK:
            case BLACK:
                toolbarItems = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_dark);
                toolbarText = ContextCompat.getColor(getActivity(), R.color.toolbar_text_dark);

                primaryText = ContextCompat.getColor(getActivity(), R.color.white_87);
                secondaryText = ContextCompat.getColor(getActivity(), R.color.white_54);

                forecastDay = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_day_dark);
                forecastHigh = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_high_dark);
                forecastLow = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_low_dark);
                forecastDescription = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_description_dark);
                break;

            case LIGHT:
                toolbarItems = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_light);
                toolbarText = ContextCompat.getColor(getActivity(), R.color.toolbar_text_light);

                primaryText = ContextCompat.getColor(getActivity(), R.color.black_87);
                secondaryText = ContextCompat.getColor(getActivity(), R.color.black_54);

                forecastDay = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_day_light);
                forecastHigh = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_high_light);
                forecastLow = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_low_light);
                forecastDescription = ContextCompat.getColor(getActivity(), R.color.weather_forecast_text_description_light);
                break;
            default:
                break;
        }

        // Forecast icons use the high-contrast set unless ColorUtil judges the background very
        // light. This test is separate from the isColorLight choice above, so the two can disagree
        // for mid-tone backgrounds.
        final boolean useHighContrastIcon = !ColorUtil.isColorVeryLight(bacgroundColor);
        // The toolbar colors feed the NONE case of updateDisplayMode, so the header is recolored
        // when they change.
        if (mToolbarItemColor != toolbarItems || mToolbarTextColor != toolbarText) {
            mToolbarItemColor = toolbarItems;
            mToolbarTextColor = toolbarText;
            updateDisplayMode();
        }

        // Forecast rows get their colors when inflated, so any change means rebuilding them from
        // the last event's list. The rebuild is skipped while no valid weather has arrived.
        if (mForecastTextDay != forecastDay
                || mForecastTextHigh != forecastHigh
                || mForecastTextLow != forecastLow
                || mForecastTextDescription != forecastDescription
                || mForecastUseHighContrastIcon != useHighContrastIcon) {
            mForecastTextDay = forecastDay;
            mForecastTextHigh = forecastHigh;
            mForecastTextLow = forecastLow;
            mForecastTextDescription = forecastDescription;
            mForecastUseHighContrastIcon = useHighContrastIcon;
            if (mLastWeatherStateEvent != null && mLastWeatherStateEvent.weather != null && mLastWeatherStateEvent.weather.isValid()) {
                setForecasts(mLastWeatherStateEvent.weather.weatherForecasts.list, mWeatherManager.getPreferenceUnits());
            }
        }

        // The error texts are recolored on every call, whether or not anything else changed.
        mErrorTitle.setTextColor(primaryText);
        mErrorText.setTextColor(secondaryText);
    }

    /**
     * Removing the earlier tagged dialog in the same transaction keeps two copies from stacking.
     * Adding to the back stack lets Back pop the dialog, and show() adds and commits the
     * transaction.
     */
    private void showLocationDialog() {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        final Fragment prev = getFragmentManager().findFragmentByTag(LOCATION_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        final WeatherLocationDialog dialog = new WeatherLocationDialog();
        dialog.show(ft, LOCATION_DIALOG_TAG);
    }

    /**
     * Same remove, back-stack and show sequence as showLocationDialog, under the units tag.
     */
    private void showUnitsDialog() {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        final Fragment prev = getFragmentManager().findFragmentByTag(UNITS_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        final WeatherUnitsDialog dialog = new WeatherUnitsDialog();
        dialog.show(ft, UNITS_DIALOG_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timestamp is updated first, so the text is current on return rather than waiting up
        // to a minute for the next tick.
        updateTimestamp();
        registerReceiver();
        BusProvider.getInstance().register(this);
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so no bus event, tick or inset change reaches views while the fragment
        // is paused.
        super.onPause();
        unregisterReceiver();
        BusProvider.getInstance().unregister(this);
        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    /**
     * Only a spinner the user started is adjusted, and it stays on while the manager is still
     * fetching. Weather takes precedence over the fetching flag, which takes precedence over an
     * error. An event with none of the three is only remembered.
     */
    @Subscribe
    public void onWeatherStateChanged(WeatherStateChangedEvent event) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(mWeatherManager.isFetching());
        }

        //if same event as last time, just ignore
        if (event.equals(mLastWeatherStateEvent)) {
            return;
        } else {
            mLastWeatherStateEvent = event;
        }

        if (event.weather != null) {
            mWeather = event.weather;
            displayWeather(event.weather);
        } else if (event.isFetching) {
            onWeatherFetching(event.geoname);
        } else if (!TextUtils.isEmpty(event.error)) {
            onWeatherError(event.error);
        }
    }

    /**
     * Shows the age of mWeather.timestamp relative to now in whole minutes at the finest; a
     * timestamp 300000 ms old reads as five minutes ago in abbreviated form. When mWeather is null
     * the old text is left as it is.
     */
    private void updateTimestamp() {
        if (mWeather != null) {
            final long now = System.currentTimeMillis();
            final String formattedTime = (String) DateUtils.getRelativeTimeSpanString(mWeather.timestamp, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
            mTimestamp.setText(formattedTime);
        }
    }

    /**
     * Clears and rebuilds the row, showing at most the weather_forecast_days resource count: with
     * 7 forecasts and a count of 5, only the first five appear. Each column has weight 1, so the
     * columns share the leftover width equally.
     */
    private void setForecasts(List<WeatherForecasts.Forecast> forecasts, String units) {
        mForecasts.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        int numForecasts = getResources().getInteger(R.integer.weather_forecast_days);
        for (int i = 0; i < forecasts.size() && i < numForecasts; i++) {
            final WeatherForecasts.Forecast forecast = forecasts.get(i);
            final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.weather_forecast_column, mForecasts, false);
            final TextView day = (TextView) layout.findViewById(R.id.forecast_day);
            final ImageView icon = (ImageView) layout.findViewById(R.id.forecast_icon);
            final TextView high = (TextView) layout.findViewById(R.id.forecast_temp_high);
            final TextView low = (TextView) layout.findViewById(R.id.forecast_temp_low);
            final TextView description = (TextView) layout.findViewById(R.id.forecast_description);

            // Formatting in GMT gives the UTC day of dt rather than the device-zone day; dt 86400
            // falls on the second day of the epoch, a Friday, giving "FRI" in an English locale.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            //forecast.dt is in seconds, Date is milliseconds
            day.setText(dateFormat.format(new Date(forecast.dt * 1000L)).toUpperCase(Locale.getDefault()));

            // Only the first condition of each forecast is used. An empty list or a non-numeric id
            // throws here; when called from displayWeather, that is caught there and shown as an
            // error.
            final WeatherForecasts.Weather weather = forecast.weather.get(0);
            WeatherManager.WeatherIconType iconType = WeatherManager.WeatherIconType.STANDARD;
            if (mForecastUseHighContrastIcon) {
                iconType = WeatherManager.WeatherIconType.HIGH_CONTRAST;
            }
            icon.setImageResource(mWeatherManager.getIconResourceByIcon(Integer.parseInt(weather.id), weather.icon, iconType));
            // "metric" shows temperatures as received, and any other units string converts them
            // from Celsius. The int cast truncates toward zero, so 21.8 shows as 21 and -3.7 as
            // -3.
            if (units.equals("metric")) {
                high.setText(String.format(getResources().getString(R.string.temp_with_degrees_and_leading_space), (int) forecast.temp.max));
                low.setText(String.format(getResources().getString(R.string.temp_with_degrees_and_leading_space), (int) forecast.temp.min));
            } else {
                final int maxTemp = (int) mWeatherManager.convertCelsiusToFahrenheit(forecast.temp.max);
                final int minTemp = (int) mWeatherManager.convertCelsiusToFahrenheit(forecast.temp.min);
                high.setText(String.format(getResources().getString(R.string.temp_with_degrees_and_leading_space), maxTemp));
                low.setText(String.format(getResources().getString(R.string.temp_with_degrees_and_leading_space), minTemp));
            }
            description.setText(formatDescription(weather.description));

            // A color is applied only once updateColors has set it; until then the column layout's
            // own colors remain.
            if (mForecastTextDay != 27433) {
                day.setTextColor(mForecastTextDay);
            }
            if (mForecastTextHigh != 27433) {
                high.setTextColor(mForecastTextHigh);
            }
            if (mForecastTextLow != 27433) {
                low.setTextColor(mForecastTextLow);
            }
            if (mForecastTextDescription != 27433) {
                description.setTextColor(mForecastTextDescription);
            }

            mForecasts.addView(layout, params);
        }
    }

    /**
     * Any exception while filling views, such as a missing field, an empty list or a bad id, ends
     * in the error view with a generic message. Sunrise and sunset parsing has its own catch, so a
     * bad time string does not hide the rest.
     */
    private void displayWeather(WeatherWrapper w) {
        try {
            final CurrentWeather weather = w.currentWeather;

            mCity.setText(w.getCity());
            // updateTimestamp reads mWeather rather than w; onWeatherStateChanged assigns mWeather
            // before calling this method.
            updateTimestamp();

            // The units are read once here and passed to setForecasts, so the current reading and
            // the forecast row use the same units.
            final String units = mWeatherManager.getPreferenceUnits();
            if (units.equals("metric")) {
                mTemp.setText(String.format(getResources().getString(R.string.temp_with_degrees), (int) weather.main.temp));
                // Metric wind speed is shown as received with the m/s label; otherwise it is
                // converted and shown with the mph label.
                mWindSpeed.setText(String.format(getResources().getString(R.string.wind_speed_mps), (int) weather.wind.speed));
            } else {
                int tempF = (int) mWeatherManager.convertCelsiusToFahrenheit(weather.main.temp);
                mTemp.setText(String.format(getResources().getString(R.string.temp_with_degrees), tempF));
                int windSpeed = (int) mWeatherManager.convertMpsToMph(weather.wind.speed);
                mWindSpeed.setText(String.format(getResources().getString(R.string.wind_speed_mph), windSpeed));
            }

            // Icon codes "01d" and "02d" give DAY_CLEAR, any other code ending in "n" gives NIGHT,
            // and the rest give DAY_CLOUDY. So "10d" is cloudy and "01n" is night.
            final CurrentWeather.Weather condition = weather.weather.get(0);
            if (condition.icon.equals("01d") || condition.icon.equals("02d")) {
                mDisplayMode = DisplayMode.DAY_CLEAR;
            } else {
                if (condition.icon.endsWith("n")) {
                    mDisplayMode = DisplayMode.NIGHT;
                } else {
                    mDisplayMode = DisplayMode.DAY_CLOUDY;
                }
            }
            // The palette is applied before the remaining fields are filled; the views become
            // visible only at setContentState below.
            updateDisplayMode();

            mDescription.setText(condition.getModifiedDescription().toUpperCase(Locale.getDefault()));

            // The current condition icon always uses the high-contrast set, unlike forecast icons,
            // which follow the background.
            mIcon.setImageResource(mWeatherManager.getIconResourceByIcon(Integer.parseInt(condition.id), condition.icon, WeatherManager.WeatherIconType.HIGH_CONTRAST));

            final String cardinal = mWeatherManager.getCardinalDirection(weather.wind.deg);
            mWindDirection.setText(cardinal);

            // Sunrise and sunset strings are parsed with this pattern and shown as "HH:mm" or
            // "h:mm a" per the device's 24-hour setting. A parsed 06:05 shows as "06:05" or "6:05
            // AM".
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
            final SimpleDateFormat subFormat;
            if (DateFormat.is24HourFormat(getContext())) {
                subFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else {
                subFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
            }
            try {
                final Date sunrise = dateFormat.parse(w.timeZoneData.sunrise);
                final Date sunset = dateFormat.parse(w.timeZoneData.sunset);
                mSunrise.setText(subFormat.format(sunrise));
                mSunset.setText(subFormat.format(sunset));
            } catch (Exception e) {
                Timber.w("unable to parse dates");
                mSunrise.setText("");
                mSunset.setText("");
            }
            setForecasts(w.weatherForecasts.list, units);
            // Set last, so content shows only after every field above is filled; on any exception
            // the catch shows the error state instead.
            setContentState(ContentState.HAS_CONTENT);
        } catch (Exception e) {
            Timber.w(e, "Unable to set weather");
            onWeatherError(getResources().getString(R.string.unable_to_display_weather));
        }
    }

    /**
     * Joins words with a space when the next word is under three characters, and with a line break
     * otherwise. "shower of rain" becomes "shower of" then "rain" on a second line. Runs of spaces
     * produce empty pieces, which are joined with a space.
     */
    private String formatDescription(String description) {
        final StringBuilder builder = new StringBuilder();
        final String[] pieces = description.split(" ");
        boolean first = true;
        for (String part : pieces) {
            if (!first) {
                if (part.length() < 3) {
                    builder.append(" ");
                } else {
                    builder.append("\n");
                }
            }
            builder.append(part);
            first = false;
        }
        return builder.toString();
    }

    /**
     * Shows the place being fetched when a geoname is known, clears the weather palette to NONE
     * and shows only the progress spinner.
     */
    private void onWeatherFetching(Geoname geoname) {
        if (geoname != null) {
            mCity.setText(geoname.getToponymName());
        } else {
            mCity.setText("");
        }
        mDisplayMode = DisplayMode.NONE;
        updateDisplayMode();
        setContentState(ContentState.FETCHING);
    }

    /**
     * The message shown is chosen in priority order: missing location permission overrides no
     * connection, which overrides the given error. The grant button appears only when permission
     * is missing. Clearing mWeather stops timestamp updates and points the open action at the
     * site's home page.
     */
    private void onWeatherError(String error) {
        Timber.w("weather error in fragment");
        mWeather = null;
        mSwipeRefresh.setRefreshing(false);
        mCity.setText("");
        mErrorImage.setImageResource(R.drawable.ic_empty_weather);
        mErrorImage.setBackgroundResource(R.drawable.circle_no_weather);
        mErrorTitle.setText(getResources().getString(R.string.no_weather));

        if (!isConnected()) {
            error = getResources().getString(R.string.weather_no_internet_connection);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mEmptyButton.setVisibility(View.VISIBLE);
            mEmptyButton.setText(getResources().getString(R.string.grant_permission));
            final int buttonColor = ContextCompat.getColor(getActivity(), R.color.alert);
            // MULTIPLY tints the button's background drawable with the alert color.
            mEmptyButton.getBackground().setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
            // Requested through the activity, so the result goes to the activity's permission
            // callback.
            mEmptyButton.setOnClickListener(v -> ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_LOCATION));
            error = getResources().getString(R.string.weather_no_permission);
        } else {
            mEmptyButton.setVisibility(View.GONE);
        }
        mErrorText.setText(error);
        mDisplayMode = DisplayMode.NONE;
        updateDisplayMode();
        setContentState(ContentState.ERROR);
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    private boolean isConnected() {
        final ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Redraws the held weather in the new units. This does not update mWeather or
     * mLastWeatherStateEvent, and a null wrapper is ignored.
     */
    @Subscribe
    public void onUnitsChanged(WeatherUnitsChangedEvent event) {
        final WeatherWrapper w = event.wrapper;
        if (w != null) {
            displayWeather(w);
        }
    }

    private enum ContentState {
        FETCHING, ERROR, HAS_CONTENT
    }

    /**
     * Each state shows exactly one of the spinner, the error layout or the weather content.
     * INVISIBLE rather than GONE keeps each view's space in the layout.
     */
    private void setContentState(ContentState state) {
        switch (state) {
            case FETCHING: {
                mHills.setVisibility(View.INVISIBLE);
                mTimestamp.setVisibility(View.INVISIBLE);
                mMainTopContent.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.INVISIBLE);
                mForecasts.setVisibility(View.INVISIBLE);
                break;
            }
            case ERROR: {
                mHills.setVisibility(View.INVISIBLE);
                mTimestamp.setVisibility(View.INVISIBLE);
                mMainTopContent.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mForecasts.setVisibility(View.INVISIBLE);
                break;
            }
            case HAS_CONTENT: {
                //if in INVISIBLE, not visible yet
                final boolean wasGone = mMainTopContent.getVisibility() == View.INVISIBLE;
                mHills.setVisibility(View.VISIBLE);
                mTimestamp.setVisibility(View.VISIBLE);
                mMainTopContent.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                mErrorLayout.setVisibility(View.INVISIBLE);
                mForecasts.setVisibility(View.VISIBLE);
                // The reveal and slide-up run only when content goes from hidden to shown, not on
                // every refresh of weather that is already visible.
                if (wasGone) {
                    revealTopContent();
                    showForecastsAnimation();
                }
                break;
            }
        }
    }

    private void showForecastsAnimation() {
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.drawer_slide_up);
        // The 500 ms duration replaces whatever duration the animation resource sets, matching the
        // header reveal.
        bottomUp.setDuration(500);
        mForecasts.startAnimation(bottomUp);
    }

    /**
     * Reveals from the center with a radius equal to half the diagonal, so the circle reaches the
     * corners: a 1080x600 view gives x=540, y=300 and a radius of about 617.7.
     */
    private void revealTopContent() {
        int x = mTopContent.getWidth() / 2;
        int y = mTopContent.getHeight() / 2;
        float radius = (float) Math.hypot(x, y);
        Animator anim = ViewAnimationUtils.createCircularReveal(mTopContent, x, y, 0, radius);
        anim.setDuration(500);
        anim.start();
    }

    private enum DisplayMode {
        DAY_CLEAR, NIGHT, DAY_CLOUDY, NONE
    }

    /**
     * Each weather mode supplies its own colors and hills drawable. NONE makes the weather texts
     * and header background transparent and clears the hills image with resource 0. In that mode
     * the city and toolbar use the cached toolbar colors, or the defaults while a cache still
     * holds 27433.
     */
    private void updateDisplayMode() {
        final int locationColor;
        final int tempColor;
        final int descriptionColor;
        final int conditionLabelColor;
        final int conditionColor;
        final int toolbarItemsColor;
        final int headerBackgroundColor;
        final int hills;
        switch (mDisplayMode) {
            case DAY_CLEAR:
                locationColor = ContextCompat.getColor(getActivity(), R.color.weather_day_location);
                tempColor = ContextCompat.getColor(getActivity(), R.color.weather_day_temp);
                descriptionColor = ContextCompat.getColor(getActivity(), R.color.weather_day_description);
                conditionLabelColor = ContextCompat.getColor(getActivity(), R.color.weather_day_condition_label);
                conditionColor = ContextCompat.getColor(getActivity(), R.color.weather_day_condition);
                toolbarItemsColor = ContextCompat.getColor(getActivity(), R.color.weather_day_toolbar_items);
                headerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.weather_day_background);
                hills = R.drawable.hills_day;
                break;
            case NIGHT:
                locationColor = ContextCompat.getColor(getActivity(), R.color.weather_night_location);
                tempColor = ContextCompat.getColor(getActivity(), R.color.weather_night_temp);
                descriptionColor = ContextCompat.getColor(getActivity(), R.color.weather_night_description);
                conditionLabelColor = ContextCompat.getColor(getActivity(), R.color.weather_night_condition_label);
                conditionColor = ContextCompat.getColor(getActivity(), R.color.weather_night_condition);
                toolbarItemsColor = ContextCompat.getColor(getActivity(), R.color.weather_night_toolbar_items);
                headerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.weather_night_background);
                hills = R.drawable.hills_night;
                break;
            case DAY_CLOUDY:
                locationColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_location);
                tempColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_temp);
                descriptionColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_description);
                conditionLabelColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_condition_label);
                conditionColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_condition);
                toolbarItemsColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_toolbar_items);
                headerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.weather_day_cloudy_background);
                hills = R.drawable.hills_cloudy;
                break;
            case NONE:
                locationColor = mToolbarTextColor == 27433 ? ContextCompat.getColor(getActivity(), R.color.toolbar_text) : mToolbarTextColor;
                final int primaryColor;
                if (mToolbarItemColor != 27433) {
                    primaryColor = mToolbarItemColor;
                } else {
                    primaryColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons);
                }
                toolbarItemsColor = primaryColor;
                tempColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                descriptionColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                conditionLabelColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                conditionColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                headerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                hills = 0;
                break;
            default:
                locationColor = 0;
                tempColor = 0;
                descriptionColor = 0;
                conditionLabelColor = 0;
                conditionColor = 0;
                toolbarItemsColor = 0;
                headerBackgroundColor = 0;
                hills = 0;
                break;
        }

        mCity.setTextColor(locationColor);
        mTemp.setTextColor(tempColor);
        mDescription.setTextColor(descriptionColor);
        mWindSpeedLabel.setTextColor(conditionLabelColor);
        mWindDirectionLabel.setTextColor(conditionLabelColor);
        mSunriseLabel.setTextColor(conditionLabelColor);
        mSunsetLabel.setTextColor(conditionLabelColor);
        mWindSpeed.setTextColor(conditionColor);
        mWindDirection.setTextColor(conditionColor);
        mSunrise.setTextColor(conditionColor);
        mSunset.setTextColor(conditionColor);

        // Every toolbar menu item is collected so it is tinted with the same color as the toolbar
        // icons.
        List<MenuItem> items = new ArrayList<>();
        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        ToolbarColorizeHelper.colorizeToolbar(mToolbar, toolbarItemsColor, items);
        mTopContent.setBackgroundColor(headerBackgroundColor);

        mHills.setImageResource(hills);
    }

    /**
     * CARDS is the component whose color updateColors resolves for the background.
     */
    @Override
    protected Component getComponent() {
        return Component.CARDS;
    }


    /**
     * The header is padded down by the status bar height. In landscape, the forecasts also pad by
     * the top inset and the timestamp is lifted by the bottom inset. With top 63, bottom 126 and a
     * vertical padding of 16 px, landscape forecasts get 79 px on top and 142 px below.
     */
    private void updateLayoutsFromInsetsChanged(int top, int bottom) {
        mTopContent.setPadding(0, top, 0, 0);
        int padding = getResources().getDimensionPixelSize(R.dimen.weather_forecasts_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.weather_forecasts_vertical_padding);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mForecasts.setPadding(padding, top + verticalPadding, padding, bottom + verticalPadding);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTimestamp.getLayoutParams();
            lp.bottomMargin = bottom;
            mTimestamp.setLayoutParams(lp);
        } else {
            mForecasts.setPadding(padding, verticalPadding, padding, bottom + verticalPadding);
        }
    }
}
