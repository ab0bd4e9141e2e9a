/*
 * Base for settings screens that rebuild themselves when the accent, night mode or quick theme
 * base changes, and that raise or drop a toolbar shadow as the content scrolls. onCreate takes a
 * snapshot of the current theme values; three preference observers then compare each emission with
 * that snapshot and call recreate on a mismatch. onDestroy releases all three observers together.
 * The shadow target and animating fields let repeated scroll callbacks skip an animation that is
 * already heading to the same place.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.f2prateek.rx.preferences.Preference;

import javax.inject.Inject;

import rx.android.app.AppObservable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseSettingsActivity extends BaseOrientationActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_container) FrameLayout mToolbarContainer;
    @BindView(R.id.root) LinearLayout mRoot;

    @Inject ThemeManager mThemeManager;
    @Inject QuickThemeManager mQuickThemeManager;

    private CompositeSubscription mCompositeSubscription;
    /**
     * The shadow elevation in pixels, read from R.dimen.rv_toolbar_shadow. It is also the Z value
     * a shown shadow animates to.
     */
    protected int mToolbarShadowHeight;
    private int mToolbarShadowTarget;
    private boolean mToolbarShadowIsAnimating;
    protected boolean mHasSidebars;
    protected ThemeManager.Accent mCurrentAccent;
    private int mCurrentNightMode;
    private QuickThemeManager.QuickThemeBase mQuickThemeBase;

    public BaseSettingsActivity() {
        mCompositeSubscription = new CompositeSubscription();
        mToolbarShadowTarget = 0;
        mToolbarShadowIsAnimating = false;
        mHasSidebars = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The accent and quick theme base are read before super.onCreate, while the activity is
        // starting, and serve as the baseline the observers compare against.
        AsapApplication.getAppComponent().inject(this);
        mCurrentAccent = mThemeManager.getAccent();
        mQuickThemeBase = mQuickThemeManager.getCurrentQuickThemeBase();
        super.onCreate(savedInstanceState);

        mToolbarShadowHeight = getResources().getDimensionPixelSize(R.dimen.rv_toolbar_shadow);
        mHasSidebars = getResources().getBoolean(R.bool.show_settings_side_panels);
        // This comes from AppCompatDelegate rather than the preference, so it holds the mode
        // actually applied, which AsapApplication sets from the same key.
        mCurrentNightMode = AppCompatDelegate.getDefaultNightMode();

        registerThemeObservers();
    }

    protected void updateColors() {
        int backgroundColorRes;
        // BLACK_BASE picks the black card colour. Every other base falls through to the default
        // colour, even though the default case is listed first.
        switch (mQuickThemeManager.getCurrentQuickThemeBase()) {
            default:
                backgroundColorRes = R.color.card_background;
                break;
            case BLACK_BASE:
                backgroundColorRes = R.color.card_background_black;
        }

        mRoot.setBackgroundResource(backgroundColorRes);
        mToolbarContainer.setBackgroundResource(backgroundColorRes);
    }

    private void registerThemeObservers() {
        Preference<String> accentObservable = mRxPrefs.getString(SettingsFragment.SettingType.HIGHLIGHT.getKey(), ThemeManager.Accent.BLUE.toString());
        mCompositeSubscription.add(AppObservable.bindActivity(this, accentObservable.asObservable())
                .subscribe(s -> {
                    // valueOf requires the stored string to be the name of an Accent constant; any
                    // other string makes it throw IllegalArgumentException.
                    ThemeManager.Accent accent = ThemeManager.Accent.valueOf(s);
                    // The first emission carries the current value, which matches the snapshot
                    // unless the accent changed after onCreate. This keeps opening the screen from
                    // looping into recreate.
                    if (mCurrentAccent != accent) {
                        recreate();
                    }
                }));

        // The key and the default of MODE_NIGHT_NO must match AsapApplication, or the first
        // emission differs and forces a recreate.
        Preference<Integer> nightModeObservable = mRxPrefs.getInteger("pref_night_mode", AppCompatDelegate.MODE_NIGHT_NO);
        mCompositeSubscription.add(AppObservable.bindActivity(this, nightModeObservable.asObservable())
                .subscribe(integer -> {
                    if (mCurrentNightMode != integer) {
                        recreate();
                    }
                }));

        // This key has no default, and the emitted string is not used. Any change to the key
        // triggers a fresh read from QuickThemeManager, which is then compared with the snapshot.
        Preference<String> qtbObservable = mRxPrefs.getString("pref_quick_theme_base");
        mCompositeSubscription.add(AppObservable.bindActivity(this, qtbObservable.asObservable())
                .subscribe(s -> {
                    QuickThemeManager.QuickThemeBase quickThemeBase = mQuickThemeManager.getCurrentQuickThemeBase();
                    if (mQuickThemeBase != quickThemeBase) {
                        recreate();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }

    /**
     * When isTop is true the shadow is hidden, and when false it is shown. With side panels,
     * neither happens.
     */
    public void setIsAtTop(boolean isTop) {
        if (!mHasSidebars) {
            if (isTop) {
                hideToolbarShadow();
            } else {
                showToolbarShadow();
            }
        }
    }

    private void showToolbarShadow() {
        if (shouldRunToolbarShadowAnimation(mToolbarShadowHeight)) {
            mToolbarShadowTarget = mToolbarShadowHeight;
            mToolbarShadowIsAnimating = true;
            mToolbarContainer.animate()
                    .withEndAction(() -> mToolbarShadowIsAnimating = false)
                    .translationZ(mToolbarShadowHeight);
        }
    }

    private void hideToolbarShadow() {
        if (shouldRunToolbarShadowAnimation(0.0f)) {
            mToolbarShadowTarget = 0;
            mToolbarShadowIsAnimating = true;
            mToolbarContainer.animate()
                    .withEndAction(() -> mToolbarShadowIsAnimating = false)
                    .translationZ(0.0f);
        }
    }

    /**
     * Decides whether to start a new animation toward toolbarShadowTarget. When no animation is
     * running, it starts one only if the current Z, truncated to int, differs from the target.
     * While an animation is running, it starts one only for a different target. Example with an
     * 8px height: idle at Z 0, a show runs; during that animation another show is skipped because
     * 8 equals 8, but a hide runs and retargets to 0.
     */
    private boolean shouldRunToolbarShadowAnimation(float toolbarShadowTarget) {
        int containerTranslationZ = (int) mToolbarContainer.getTranslationZ();
        if (!mToolbarShadowIsAnimating) {
            return containerTranslationZ != toolbarShadowTarget;
        } else if (mToolbarShadowTarget != toolbarShadowTarget) {
            return true;
        }

        return false;
    }
}
