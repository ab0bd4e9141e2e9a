/*
 * Base for activities that lock their screen orientation to a stored preference and follow changes
 * to it while they are alive. onCreate applies the stored value once and then subscribes to
 * changes; onDestroy drops that subscription.
 */
package com.renlenix.asap.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.util.OrientationUtils;
import com.renlenix.asap.util.RxUtils;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;

public abstract class BaseOrientationActivity extends AppCompatActivity {
    @Inject SharedPreferences mPrefs;
    @Inject RxSharedPreferences mRxPrefs;

    private Subscription mOrientationSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsapApplication.getAppComponent().inject(this);

        // When the key was never stored, this falls back to
        // OrientationUtils.getDefaultOrientation. The observer below uses the same key and the
        // same default.
        setRequestedOrientation(
                mPrefs.getInt(SettingsFragment.SettingType.SCREEN_ORIENTATION.getKey(), OrientationUtils.getDefaultOrientation(this)));

        registerOrientationObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxUtils.unsubscribe(mOrientationSubscription);
    }

    private void registerOrientationObserver() {
        // bindActivity ties the stream to this activity. The preference observable emits its
        // current value on subscribe and again on every change, and each value is passed to
        // setRequestedOrientation.
        mOrientationSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getInteger(SettingsFragment.SettingType.SCREEN_ORIENTATION.getKey(),
                        OrientationUtils.getDefaultOrientation(this))
                        .asObservable())
                .subscribe(this::setRequestedOrientation);
    }
}
