/*
 * Shows the current weather as a tappable card with a temperature-and-description line, a city
 * line and an icon, and hides the card while data is being fetched or cannot be used. Weather
 * arrives through the Otto bus only while the fragment is resumed. It passes through
 * onWeatherStateChanged or onUnitsChanged into displayWeather, which fills the views and resolves
 * two icon variants. Those icon ids are state shared with setWeatherIcon, which updateColors also
 * calls, so the icon variant follows theme changes. Tapping the card posts a request to show the
 * full weather card.
 */
package com.renlenix.asap.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.pager.ShowCardRequestEvent;
import com.renlenix.asap.bus.events.weather.WeatherStateChangedEvent;
import com.renlenix.asap.bus.events.weather.WeatherUnitsChangedEvent;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.model.weather.CurrentWeather;
import com.renlenix.asap.model.weather.WeatherWrapper;
import com.renlenix.asap.util.ColorUtil;
import com.squareup.otto.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class WidgetWeatherFragment extends BaseThemedFragment {

    @BindView(R.id.card)
    FrameLayout mCard;

    @BindView(R.id.line1)
    TextView mLine1;

    @BindView(R.id.line2)
    TextView mLine2;

    @BindView(R.id.weather_icon)
    ImageView mWeatherIcon;

    @Inject
    WeatherManager mWeatherManager;

    /**
     * The last state event handled, used to drop repeats by equals. It stays null until the first
     * event and is not touched by unit changes.
     */
    private WeatherStateChangedEvent mLastWeatherStateEvent = null;
    /**
     * Drawable ids for the two icon variants. Both are -1 until displayWeather resolves them, and
     * setWeatherIcon leaves the icon view as it is while either one is -1.
     */
    private int mIconResourceStandard = -1;
    private int mIconResourceHighContrast = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_widget_weather, container, false);
        // Binding and injection both happen before updateColors, which needs the bound views and
        // the injected mQuickThemeManager.
        ButterKnife.bind(this, rootView);
        AsapApplication.getAppComponent().inject(WidgetWeatherFragment.this);

        // The whole root view, not only the card, posts the show-card request for the weather card
        // type.
        rootView.setOnClickListener(view -> BusProvider.getInstance().post(new ShowCardRequestEvent(Card.CardType.WEATHER)));

        // Color handling
        updateColors();

        return rootView;
    }


    @Override
    protected void updateColors() {
        super.updateColors();

        ComponentColor componentColor = getComponentColor();
        int bgColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);

        int textColor;
        int textColorSecondary;
        if (ColorUtil.isColorLight(bgColor)) {
            textColor = ContextCompat.getColor(getActivity(), R.color.black_87);
            textColorSecondary = ContextCompat.getColor(getActivity(), R.color.black_50);
        } else {
            textColor = ContextCompat.getColor(getActivity(), R.color.white_87);
            textColorSecondary = ContextCompat.getColor(getActivity(), R.color.white_50);
        }

        // Weather icon
        setWeatherIcon();


        // Changes made to mCard's hierarchy after this call, here the text colours and the
        // background, are animated by the default transition instead of being applied at once.
        TransitionManager.beginDelayedTransition(mCard);

        mLine1.setTextColor(textColor);
        mLine2.setTextColor(textColorSecondary);
        mCard.setBackgroundColor(bgColor);
    }


    // Set the correct weather icon
    private void setWeatherIcon() {
        // Both ids are set together in displayWeather, so this guard passes only after a
        // successful display.
        if (mIconResourceHighContrast != -1 && mIconResourceStandard != -1) {
            // Only wallpaper-derived backgrounds get the contrast check: the standard icon on a
            // very light background and the high-contrast icon on anything darker. Any other
            // colour source always gets the standard icon.
            if (getComponentColor().isFromWallpaper()) {
                ComponentColor componentColor = getComponentColor();
                int bgColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);
                boolean isBackgroundVeryLightColor = ColorUtil.isColorVeryLight(bgColor);

                if (isBackgroundVeryLightColor) {
                    mWeatherIcon.setImageResource(mIconResourceStandard);
                } else {
                    mWeatherIcon.setImageResource(mIconResourceHighContrast);
                }

            } else {
                mWeatherIcon.setImageResource(mIconResourceStandard);
            }
        }
    }


    @Override
    protected Component getComponent() {
        return Component.WIDGET;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so events posted while the fragment is
        // paused are not delivered here.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }


    @Subscribe
    public void onWeatherStateChanged(WeatherStateChangedEvent event) {
        // If the state is the same as last time we changed it, drop it
        if (event.equals(mLastWeatherStateEvent)) {
            return;
        }

        // Otherwise switch things up
        mLastWeatherStateEvent = event;

        // Display new weather
        if (event.weather != null) {
            displayWeather(event.weather);
        } else if (event.isFetching) {
            onWeatherFetching();
        } else if (!TextUtils.isEmpty(event.error)) {
            onWeatherError();
        }
    }


    private void displayWeather(WeatherWrapper wrapper) {
        try {
            // Any failure in this block is caught below and hides the card, for example a null
            // field, a null units value, an empty weather list at get(0) or a non-numeric id in
            // parseInt.
            float weatherTemp = wrapper.currentWeather.main.temp;
            String units = mWeatherManager.getPreferenceUnits();
            CurrentWeather.Weather result = wrapper.currentWeather.weather.get(0);

            // Update the card with the new data
            String line1Text;
            // Lower-cases with the default locale, then upper-cases only the first character, so
            // "HEAVY RAIN" becomes "Heavy rain".
            String weatherDescription = StringUtils.capitalize(result.getModifiedDescription().toLowerCase(Locale.getDefault()));
            // Any units value other than "metric" takes the conversion branch. The int cast
            // truncates toward zero, so 21.8 shows as "21°" and -3.7 as "-3°".
            if (units.equals("metric")) {

                line1Text = ((int) weatherTemp) + "° — " + weatherDescription;

            } else {

                line1Text = ((int) mWeatherManager.convertCelsiusToFahrenheit(weatherTemp)) + "° — " + weatherDescription;

            }

            // Set the weather text
            mLine1.setText(line1Text);

            // Set the location text
            mLine2.setText(wrapper.getCity());

            // Get the weather icon (standard)
            mIconResourceStandard = mWeatherManager.getIconResourceByIcon(Integer.parseInt(result.id), result.icon, WeatherManager.WeatherIconType.STANDARD);
            // And the high contrast
            mIconResourceHighContrast = mWeatherManager.getIconResourceByIcon(Integer.parseInt(result.id), result.icon, WeatherManager.WeatherIconType.HIGH_CONTRAST);
            // Set the right icon
            setWeatherIcon();

            // The card is shown only after the text and the icon have been set.
            mCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Timber.w(e, "Unable to set weather");
            // Text already written above stays in the views, but the card is hidden.
            onWeatherError();
        }
    }


    /**
     * Hides the card while a fetch is in progress; it reappears only when displayWeather
     * completes.
     */
    public void onWeatherFetching() {
        mCard.setVisibility(View.GONE);
    }


    /**
     * Errors hide the card the same way fetching does, and no message is shown.
     */
    public void onWeatherError() {
        mCard.setVisibility(View.GONE);
    }


    @Subscribe
    public void onUnitsChanged(WeatherUnitsChangedEvent event) {
        // Redraws the supplied data in the newly chosen units; a null wrapper leaves the card as
        // it is.
        if (event.wrapper != null) {
            displayWeather(event.wrapper);
        }
    }

}
