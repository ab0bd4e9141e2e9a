/*
 * Binds the twenty-six views of WeatherFragment's layout into its fields with Butter Knife, and
 * releases them again. The constructor resolves each id in source, checks that the view exists and
 * has the expected class, and writes it into the fragment. unbind clears the same twenty-six
 * fields in the same order and refuses to run twice.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class WeatherFragment_ViewBinding implements Unbinder {
  private WeatherFragment target;

  /**
   * An id absent from source, or a view of another class, throws an IllegalStateException naming
   * the quoted field. Fields assigned before that point stay set on the fragment, and no binding
   * object is returned.
   */
  @UiThread
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'mTimestamp'", TextView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'mTemp'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mWindSpeedLabel = Utils.findRequiredViewAsType(source, R.id.wind_speed_label, "field 'mWindSpeedLabel'", TextView.class);
    target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'mWindSpeed'", TextView.class);
    target.mWindDirectionLabel = Utils.findRequiredViewAsType(source, R.id.wind_direction_label, "field 'mWindDirectionLabel'", TextView.class);
    target.mWindDirection = Utils.findRequiredViewAsType(source, R.id.wind_direction, "field 'mWindDirection'", TextView.class);
    target.mSunriseLabel = Utils.findRequiredViewAsType(source, R.id.sunrise_label, "field 'mSunriseLabel'", TextView.class);
    target.mSunrise = Utils.findRequiredViewAsType(source, R.id.sunrise, "field 'mSunrise'", TextView.class);
    target.mSunsetLabel = Utils.findRequiredViewAsType(source, R.id.sunset_label, "field 'mSunsetLabel'", TextView.class);
    target.mSunset = Utils.findRequiredViewAsType(source, R.id.sunset, "field 'mSunset'", TextView.class);
    // The toolbar is looked up by toolbar_weather, so the layout must use that id for it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_weather, "field 'mToolbar'", Toolbar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error, "field 'mErrorLayout'", RelativeLayout.class);
    // The error views reuse the empty_* ids: mErrorTitle, mErrorImage, mEmptyButton and mErrorText
    // come from empty_title, empty_image, empty_button and empty_text. A field's name therefore
    // does not tell which id it reads.
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mErrorImage'", ImageView.class);
    target.mEmptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mErrorText'", TextView.class);
    target.mForecasts = Utils.findRequiredViewAsType(source, R.id.forecasts_container, "field 'mForecasts'", LinearLayout.class);
    // The class check is against the support SwipeRefreshLayout and Toolbar, so the layout must
    // declare those widgets or subclasses of them.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'mTopContent'", FrameLayout.class);
    target.mMainTopContent = Utils.findRequiredViewAsType(source, R.id.main_top_content, "field 'mMainTopContent'", RelativeLayout.class);
    target.mHills = Utils.findRequiredViewAsType(source, R.id.hills, "field 'mHills'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    // Nulling target first makes a repeated call fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's fields no longer keep the old views reachable.
    target.mRoot = null;
    target.mCity = null;
    target.mTimestamp = null;
    target.mTemp = null;
    target.mDescription = null;
    target.mIcon = null;
    target.mWindSpeedLabel = null;
    target.mWindSpeed = null;
    target.mWindDirectionLabel = null;
    target.mWindDirection = null;
    target.mSunriseLabel = null;
    target.mSunrise = null;
    target.mSunsetLabel = null;
    target.mSunset = null;
    target.mToolbar = null;
    target.mProgress = null;
    target.mErrorLayout = null;
    target.mErrorTitle = null;
    target.mErrorImage = null;
    target.mEmptyButton = null;
    target.mErrorText = null;
    target.mForecasts = null;
    target.mSwipeRefresh = null;
    target.mTopContent = null;
    target.mMainTopContent = null;
    target.mHills = null;
  }
}
