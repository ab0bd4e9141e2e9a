/*
 * Injects the theme services in onCreate. Between onViewCreated and onDestroyView it listens to
 * three preferences and calls updateColors on each change. Subclasses override getComponent to
 * pick which colour key they follow, and updateColors to repaint. They read the current colours
 * through getComponentColor.
 */
package com.renlenix.asap.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.util.RxUtils;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;

/**
 * Fragment coloured by the quick theme. While its view exists it calls updateColors again whenever
 * the quick theme, the colour of its component or the wallpaper colours change. Accent, night mode
 * and quick theme base changes recreate the host activity instead.
 */
public abstract class BaseThemedFragment extends Fragment {
    @Inject RxSharedPreferences mRxPrefs;
    @Inject QuickThemeManager mQuickThemeManager;
    @Inject WallpaperThemer mWallpaperThemer;
    @Inject ThemeManager mThemeManager;

    /**
     * True only while the view exists, so colour animations never run before or after it.
     */
    protected boolean mUpdateColorsEnabled = false;

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private Subscription mThemeSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsapApplication.getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before subscribing, so any updateColors call triggered by the stream sees it true.
        mUpdateColorsEnabled = true;

        // Each preference first emits its current value; subclasses colour themselves in
        // onCreateView, so only later changes are taken.
        Observable<Object> themeChanges = Observable.<Object>merge(
                mRxPrefs.getString(SettingsFragment.SettingType.QUICK_THEME.getKey()).asObservable().skip(1),
                mRxPrefs.getString(getComponent().getKey()).asObservable().skip(1),
                mRxPrefs.getLong(WallpaperThemer.PREF_WALLPAPER_CHANGED_TIME, 0L).asObservable().skip(1));
        // Bound to this fragment, so changes reach updateColors on the main thread and only while
        // the fragment is added.
        mThemeSubscription = AppObservable.bindSupportFragment(this, themeChanges)
                .subscribe(o -> updateColors());
    }

    @Override
    public void onDestroyView() {
        // Cleared before unsubscribing and before super, so nothing colours a view that is being
        // torn down.
        mUpdateColorsEnabled = false;
        RxUtils.unsubscribe(mThemeSubscription);
        mThemeSubscription = null;
        super.onDestroyView();
    }

    /**
     * The part of the screen this fragment colours. Fragments that belong to none use OTHER.
     */
    protected Component getComponent() {
        // Even OTHER's key is listened to in onViewCreated.
        return Component.OTHER;
    }

    protected ComponentColor getComponentColor() {
        // Looks up the colour for whatever getComponent returns, so overriding getComponent is
        // enough to change it.
        return mQuickThemeManager.getComponentColor(getComponent());
    }

    /**
     * Subclasses apply their colours here and call super first. The base has nothing to colour.
     */
    protected void updateColors() {
    }
}
