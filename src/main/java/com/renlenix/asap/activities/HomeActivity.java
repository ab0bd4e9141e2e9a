/*
 * Hosts the home screen: a ViewPager of cards between left and right drawers, a dropdown menu for
 * a launchable, and overlay views behind the status and navigation bars. onCreate injects
 * dependencies, wires listeners and preference subscriptions, restores Icepick state, then reuses
 * restored cards or loads visible cards from CardsDao, seeding five defaults when none come back;
 * onCardsFetched builds the pager. Drawer offsets, the current page, the slide-up panel flag, the
 * SystemBars setting and the lightness of themed components all feed updateSystemBars, which fades
 * the overlays. Otto bus events, handled only between onStart and onStop, drive the dropdown,
 * drawer locking and card switching.
 */
package com.renlenix.asap.activities;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.QuickTheme;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.ThemeManager.Accent;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.apps.AppDrawerHideAppRequest;
import com.renlenix.asap.bus.events.apps.AppDrawerUnhideAppRequest;
import com.renlenix.asap.bus.events.apps.AppFilterHideRequestEvent;
import com.renlenix.asap.bus.events.az.AzIndexerStartedEvent;
import com.renlenix.asap.bus.events.az.AzIndexerStoppedEvent;
import com.renlenix.asap.bus.events.dock.DockRemoveLaunchableRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerHideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerLaunchableHideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerLaunchableUnhideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerPinLaunchableRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerShowRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerUnpinLaunchableRequestEvent;
import com.renlenix.asap.bus.events.drawers.DisableDrawersRequest;
import com.renlenix.asap.bus.events.drawers.DrawerMoveEvent;
import com.renlenix.asap.bus.events.drawers.EnableDrawersRequest;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuHideRequestEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuShowBackgroundRequestEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuShowRequestEvent;
import com.renlenix.asap.bus.events.pager.PagerMoveEvent;
import com.renlenix.asap.bus.events.pager.ShowCardRequestEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelHideRequestEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelShowRequestEvent;
import com.renlenix.asap.db.dao.CardsDao;
import com.renlenix.asap.dialogs.IconChooserDialog;
import com.renlenix.asap.dialogs.ShowSystemBarsDialog;
import com.renlenix.asap.dialogs.WallpaperPermissionDialog;
import com.renlenix.asap.fragments.CalendarFragment;
import com.renlenix.asap.fragments.ContactsFragment;
import com.renlenix.asap.fragments.HomeFragment;
import com.renlenix.asap.fragments.TodoFragment;
import com.renlenix.asap.fragments.WeatherFragment;
import com.renlenix.asap.fragments.settings.SettingsFragment.SettingType;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.model.DropdownDefault;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.CloseUtils;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.DrawableUtils;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.ShortcutUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.UnitUtils;
import com.squareup.otto.Subscribe;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomeActivity extends BaseOrientationActivity {

    /**
     * Set to true the first time the wallpaper permission dialog is shown, so
     * checkWallpaperPermission asks at most once.
     */
    public static final String WALLPAPER_PERMISSION_SHOWN_PREF = "pref_wallpaper_permission_shown";
    public static final int WALLPAPER_PERMISSION_REQUEST_CODE = 222;
    public static final int WALLPAPER_RATIONALE_REQUEST_CODE = 9332;

    private static final String ICON_CHOOSER_DIALOG_TAG = "icon_chooser_dialog_tag";
    private static final String WALLPAPER_PERMISSION_DIALOG_TAG = "wallpaper_permission_dialog";

    /**
     * Set to true the first time onCreate runs, just before IntroActivity is started.
     */
    private static final String PREF_HAS_SHOWN_INTRO = "pref_has_shown_intro";

    @Inject SharedPreferences mPrefs;
    @Inject LaunchableUtils mLaunchableUtils;
    @Inject WeatherManager mWeatherManager;
    @Inject QuickThemeManager mQuickThemeManager;
    @Inject ThemeManager mThemeManager;
    @Inject WallpaperThemer mWallpaperThemer;
    @Inject SystemBarsLayoutManager mSystemBarsManager;

    @BindView(R.id.root) FrameLayout mRoot;
    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.right_drawer) View mRightDrawer;
    @BindView(R.id.left_drawer) View mLeftDrawer;
    @BindView(R.id.status_bar_overlay) View mStatusBarOverlay;
    @BindView(R.id.nav_bar_overlay) View mNavBarOverlay;

    @BindView(R.id.dropdown_menu_title) TextView mDropdownAppName;
    @BindView(R.id.dropdown_background) View mDropdownBackground;
    @BindView(R.id.dropdown_options_container) FrameLayout mDropdownOptionsContainer;
    @BindView(R.id.dropdown_defaults_container) LinearLayout mDropdownDefaultsContainer;
    @BindView(R.id.dropdown_shortcuts_container) LinearLayout mDropdownShortcutsContainer;
    @BindView(R.id.dropdown_close) ImageView mDropdownClose;
    @BindView(R.id.divider_shortcuts) View mDropdownShortcutsDivider;

    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;
    /**
     * Fragments that asked to get onActivityResult forwarded; cleared and nulled in onDestroy.
     */
    private List<Fragment> mFragmentCallbacks = new ArrayList<>();

    private CardPagerAdapter mPagerAdapter;
    /**
     * Set by toggleSlideUpPanel when a home press has nothing else to close; read and reset by
     * consumePendingSlideUpPanelToggle.
     */
    private boolean mHasPendingSlidingPanelToggle = false;
    private boolean mHasFocus = false;

    /**
     * Cards in pager order; the adapter reads this list directly, so replacing or clearing it must
     * be followed by a new adapter or notifyDataSetChanged.
     */
    @State ArrayList<Card> mCards = new ArrayList<>();
    @State Card.CardType mLastCardType = Card.CardType.NONE;
    /**
     * Time of the last fetchCards call, or -1; haveCardsChanged treats a stored update time later
     * than this as a change to the cards.
     */
    @State long mCardTime = -1;
    private CardsDao mCardsDao;

    /**
     * Pager index of the HOME card, or -1 before the cards are fetched or if no HOME card exists.
     */
    private int mHomeIndex = -1;

    /**
     * Package of the live wallpaper last used for the palette, or "" for a static wallpaper;
     * onResume refreshes the palette when it differs.
     */
    @State String mLiveWallpaperPackage = "";
    private WallpaperManager mWallpaperManager;
    private BroadcastReceiver mWallpaperReceiver;

    /**
     * Overlay policy from the SHOW_SYSTEM_BARS setting, read in onCreate and updated by its
     * preference subscription.
     */
    private ShowSystemBarsDialog.SystemBars mSystemBars = ShowSystemBarsDialog.SystemBars.SOMETIMES;
    private ThemeManager.Accent mCurrentAccent;
    /**
     * Night mode values captured at creation; a later mismatch makes the activity recreate.
     */
    private int mDefaultNightMode;
    private int mCurrentNightMode;

    /**
     * Cached results of isColorVeryLight for each themed component, used by ONLY_IF_NECESSARY to
     * decide whether the overlays are needed.
     */
    private boolean mIsCardLight = false;
    private boolean mIsDockDrawerLight = false;
    private boolean mIsSideDrawerLight = false;
    /**
     * Track the target state of each overlay so a fade animation starts only when the state
     * actually flips.
     */
    private boolean mIsShowingStatusOverlayBar = false;
    private boolean mIsShowingNavOverlayBar = false;

    private long mColorUpdateTime = 0;
    private Subscription mHighlightSubscription;
    private Subscription mNightModeSubscription;
    private Subscription mSystemBarsSubscription;
    private Subscription mCardColorSubscription;
    private Subscription mDockDrawerColorSubscription;
    private Subscription mSideDrawerColorSubscription;
    private Subscription mWallpaperChangedSubscription;
    private Subscription mQuickThemeChangedSubscription;
    private Subscription mQuickThemeBaseChangedSubscription;
    private Subscription mCardsSubscription;

    private QuickTheme mQuickTheme = QuickTheme.DEFAULT;
    private QuickThemeManager.QuickThemeBase mQuickThemeBase = QuickThemeManager.QuickThemeBase.UNSPECIFIED_BASE;

    /**
     * Both flags flip only when the drawer crosses the halfway point, so updateSystemBars runs
     * once per crossing rather than on every slide frame.
     */
    private boolean mIsLeftSideDrawerMostlyOpen = false; // > 50% open
    private boolean mIsRightSideDrawerMostlyOpen = false; // > 50% open
    /**
     * Last known slide offset of each drawer, from 0 (closed) to 1 (open).
     */
    private float mLeftSideDrawerSlideOffset = 0f;
    private float mRightSideDrawerSlideOffset = 0f;

    /**
     * Set by drawer show and hide events from the bus; on the home card it decides whether the
     * navigation overlay is shown.
     */
    private boolean mIsSlideUpPanelMostlyOpen = false; // > 50% open
    /**
     * Whether the pager is within half a page of the home card; compared on every scroll so the
     * bars update only on a change.
     */
    private boolean mIsOnHome;

    /**
     * Window token for setWallpaperOffsets, fetched lazily on the first scroll event when the
     * window is attached.
     */
    private IBinder mWindowToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first because the theme manager is needed for the accent and the theme
        // below.
        AsapApplication.getAppComponent().inject(this);
        mCurrentAccent = mThemeManager.getAccent();

        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(mThemeManager.getHomeTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        // Lays content out behind the system bars; the overlay views then sit where the bars are
        // drawn.
        updateWindowLayout();
        mSystemBarsListener = (left, right) -> updateLayoutsFromInsetsChanged(left, right);
        // Every inset change goes to the system bars manager, which calls the registered listener
        // so the overlays are resized to the bar heights.
        mRoot.setOnApplyWindowInsetsListener((v, insets) -> {
            mSystemBarsManager.onWindowInsetsChanged(insets);
            return insets;
        });
        // Seeds the offsets from the drawers' current state so updateSystemBars is correct before
        // any slide event arrives.
        calculateInitialDrawerOffsets();

        mWallpaperManager = WallpaperManager.getInstance(this);

        IntentFilter wallpaperIntentFilter = new IntentFilter();
        wallpaperIntentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Artwork changes from Muzei also refresh the palette, in addition to the platform
        // wallpaper change broadcast.
        wallpaperIntentFilter.addAction("com.google.android.apps.muzei.ACTION_ARTWORK_CHANGED");

        mWallpaperReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePalette();
            }
        };
        registerReceiver(mWallpaperReceiver, wallpaperIntentFilter);

        // Captured here so the preference subscriptions and onPostResume can tell when night mode
        // has changed since creation.
        mDefaultNightMode = AppCompatDelegate.getDefaultNightMode();
        mCurrentNightMode = getCurrentNightMode();

        mQuickTheme = mQuickThemeManager.getCurrentQuickTheme();
        mQuickThemeBase = mQuickThemeManager.getCurrentQuickThemeBase();

        mIsCardLight = isCardLight();
        mIsDockDrawerLight = isDockDrawerLight();
        mIsSideDrawerLight = isSideDrawerLight();

        // Parses the stored setting name into the enum, defaulting to SOMETIMES when no value is
        // stored.
        mSystemBars = ShowSystemBarsDialog.SystemBars.valueOf(mPrefs.getString(SettingType.SHOW_SYSTEM_BARS.getKey(),
                ShowSystemBarsDialog.SystemBars.SOMETIMES.toString()));

        registerPrefObservers();

        mCardsDao = new CardsDao();

        // The flag is written before the intro starts, so the intro is shown only on the first
        // launch.
        if (!mPrefs.getBoolean(PREF_HAS_SHOWN_INTRO, false)) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(PREF_HAS_SHOWN_INTRO, true);
            editor.apply();

            Intent intent = new Intent(this, IntroActivity.class);
            LaunchUtils.startIntent(this, intent, mRoot);
        }

        // Tapping the dim background closes both the dropdown menu and the slide-up panel.
        mDropdownBackground.setOnClickListener(v -> {
            BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
            BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent(true));
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(final int newState) {
                // Only dragging and settling count as drawer motion; idle state posts nothing.
                if (newState == DrawerLayout.STATE_DRAGGING ||
                        newState == DrawerLayout.STATE_SETTLING) {
                    BusProvider.getInstance().post(new DrawerMoveEvent());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Any closing drawer asks the app filter to hide, and the offset is pinned to
                // exactly 0.
                BusProvider.getInstance().post(new AppFilterHideRequestEvent());

                if (drawerView == mLeftDrawer) {
                    mLeftSideDrawerSlideOffset = 0f;
                } else if (drawerView == mRightDrawer) {
                    mRightSideDrawerSlideOffset = 0f;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerView == mLeftDrawer) {
                    mLeftSideDrawerSlideOffset = 1f;
                } else if (drawerView == mRightDrawer) {
                    mRightSideDrawerSlideOffset = 1f;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Example: a left drawer moving from 0.4 to 0.6 flips the flag to true and
                // refreshes the bars once; moving on to 0.9 does nothing further.
                boolean isSlideOffsetMoreThanHalf = slideOffset > 0.5;

                if (drawerView == mLeftDrawer) {
                    mLeftSideDrawerSlideOffset = slideOffset;
                    if (mIsLeftSideDrawerMostlyOpen != isSlideOffsetMoreThanHalf) {
                        mIsLeftSideDrawerMostlyOpen = isSlideOffsetMoreThanHalf;
                        updateSystemBars();
                    }
                } else if (drawerView == mRightDrawer) {
                    mRightSideDrawerSlideOffset = slideOffset;
                    if (mIsRightSideDrawerMostlyOpen != isSlideOffsetMoreThanHalf) {
                        mIsRightSideDrawerMostlyOpen = isSlideOffsetMoreThanHalf;
                        updateSystemBars();
                    }
                }
            }
        });

        // State is restored after the listeners are in place and before the cards are read, so a
        // restored mCards, mLastCardType and mCardTime take effect below.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Restored cards skip the database query; mCardTime then keeps its restored value for
        // haveCardsChanged.
        if (mCards.size() > 0) {
            onCardsFetched();
        } else {
            fetchCards();
        }
    }

    /**
     * Shows the explanation dialog only if storage read permission is missing and the dialog has
     * never been shown before.
     */
    private void checkWallpaperPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only ask once
            if (!mPrefs.getBoolean(WALLPAPER_PERMISSION_SHOWN_PREF, false)) {
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean(WALLPAPER_PERMISSION_SHOWN_PREF, true);
                editor.apply();

                showWallpaperPermissionDialog();
            }
        }
    }

    /**
     * Removes any existing dialog with the same tag in the same transaction, so at most one is
     * attached.
     */
    private void showWallpaperPermissionDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WALLPAPER_PERMISSION_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        WallpaperPermissionDialog wallpaperPermissionDialog = new WallpaperPermissionDialog();
        wallpaperPermissionDialog.show(ft, WALLPAPER_PERMISSION_DIALOG_TAG);
    }

    /**
     * Requests storage read permission; the result arrives in onRequestPermissionsResult under
     * WALLPAPER_PERMISSION_REQUEST_CODE.
     */
    public void fetchWallpaperPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
                WALLPAPER_PERMISSION_REQUEST_CODE);
    }

    /**
     * On grant the palette is rebuilt from the wallpaper; on denial or an empty result only a
     * toast is shown. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == WALLPAPER_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updatePalette();
            } else {
                Toast.makeText(this, "Wallpaper theme missing storage permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called with the status and navigation bar heights in pixels through mSystemBarsListener
     * while the activity is resumed.
     */
    private void updateLayoutsFromInsetsChanged(final int statusBarHeight, final int navBarHeight) {
        // Size the overlays to match the system bars
        ViewGroup.LayoutParams layoutParams = mStatusBarOverlay.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBarOverlay.setLayoutParams(layoutParams);

        layoutParams = mNavBarOverlay.getLayoutParams();
        layoutParams.height = navBarHeight;
        mNavBarOverlay.setLayoutParams(layoutParams);
    }

    /**
     * Offset 1 for an open drawer and 0 otherwise; intermediate values come later from
     * onDrawerSlide.
     */
    private void calculateInitialDrawerOffsets() {
        mLeftSideDrawerSlideOffset = mDrawerLayout.isDrawerOpen(Gravity.LEFT) ? 1f : 0f;
        mRightSideDrawerSlideOffset = mDrawerLayout.isDrawerOpen(Gravity.RIGHT) ? 1f : 0f;
    }

    /**
     * Resolves the card component's configured color to an actual color int and tests whether it
     * is very light.
     */
    private boolean isCardLight() {
        ComponentColor color = mQuickThemeManager.getComponentColor(Component.CARDS);
        int resolvedColor = mQuickThemeManager.resolveComponentColor(HomeActivity.this, Component.CARDS, color);
        return ColorUtil.isColorVeryLight(resolvedColor);
    }

    private boolean isDockDrawerLight() {
        ComponentColor color = mQuickThemeManager.getComponentColor(Component.DOCK_DRAWER);
        int resolvedColor = mQuickThemeManager.resolveComponentColor(HomeActivity.this, Component.DOCK_DRAWER, color);
        return ColorUtil.isColorVeryLight(resolvedColor);
    }

    private boolean isSideDrawerLight() {
        ComponentColor color = mQuickThemeManager.getComponentColor(Component.DRAWERS);
        int resolvedColor = mQuickThemeManager.resolveComponentColor(HomeActivity.this, Component.DRAWERS, color);
        return ColorUtil.isColorVeryLight(resolvedColor);
    }

    /**
     * The wallpaper package is recorded after the palette update so onResume can skip the update
     * until the wallpaper changes.
     */
    private void updatePalette() {
        mWallpaperThemer.updatePalette();
        mLiveWallpaperPackage = getLiveWallpaperPackage();
    }

    /**
     * Returns the live wallpaper's package name, or an empty string when the wallpaper has no
     * WallpaperInfo, as with a static image.
     */
    private String getLiveWallpaperPackage() {
        WallpaperInfo wallpaperInfo = mWallpaperManager.getWallpaperInfo();

        String liveWallpaperPackage = "";

        if (wallpaperInfo != null) {
            liveWallpaperPackage = wallpaperInfo.getPackageName();
        }

        return liveWallpaperPackage;
    }

    /**
     * Masks uiMode down to its night bits, so only day or night differences count.
     */
    private int getCurrentNightMode() {
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Stamps mCardTime and clears the stored update time first, so haveCardsChanged reports a
     * change only for updates written after this call. The query runs on the IO scheduler and
     * results are delivered on the main thread, bound to this activity.
     */
    private void fetchCards() {
        mCardTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove("pref_cards_updated_time");
        editor.apply();

        mCardsSubscription = AppObservable.bindActivity(this, mCardsDao.getVisibleCards())
                .map((query) -> {
                    Cursor cursor = query.run();

                    try {
                        return mCardsDao.extractCardsFromCursor(cursor);
                    } finally {
                        CloseUtils.close(cursor);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    // With no visible cards the defaults are saved and the subscription is left
                    // open, so any later emission of the query is still handled; once cards arrive
                    // the subscription is dropped.
                    if (cards.size() == 0) {
                        populateCards();
                    } else {
                        mCards = (ArrayList<Card>) cards;
                        onCardsFetched();
                        RxUtils.unsubscribe(mCardsSubscription);
                    }
                });
    }

    /**
     * Builds the adapter from mCards, then selects the last viewed card if present, else the home
     * card, else leaves the pager on its first page.
     */
    private void onCardsFetched() {
        mPagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mHomeIndex = getIndex(Card.CardType.HOME);

        mIsOnHome = isOnHome();

        int currentCardIndex = getIndex(mLastCardType);

        moveToCorrectCard(mHomeIndex, currentCardIndex);

        // Keeps up to six pages on each side alive, so the five default cards are never torn down
        // while swiping.
        mPager.setOffscreenPageLimit(6);
        mPager.setPageMargin((int) UnitUtils.dipToPixels(HomeActivity.this, 8f));

        // One wallpaper step per page gap: with 5 cards the step is 0.25, so page 0 maps to offset
        // 0 and page 4 to 1. A single card has no gap and a step of 0.
        final float step = mPagerAdapter.getCount() > 1 ? 1.0f / (mPagerAdapter.getCount() - 1) : 0;
        mWallpaperManager.setWallpaperOffsetSteps(step, 0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The token is cached because the decor view's window token stays the same for the
                // life of the window.
                if (mWindowToken == null) {
                    mWindowToken = HomeActivity.this.getWindow().getDecorView().getRootView().getWindowToken();
                }
                // Offset equals step times the fractional page; with a step of 0.25, scrolling
                // halfway from page 1 to page 2 gives 0.25 + 0.125 = 0.375.
                try {
                    mWallpaperManager.setWallpaperOffsets(mWindowToken, step * position + step * positionOffset, 0);
                } catch (Exception e) {
                    // Careful against wallpaper service potentially throwing exceptions
                    // Log the error instead
                    Timber.w(e, "Unable to set wallpaper offsets");
                }

                // Example with home at index 2: position 1 with offset 0.6 gives 1.6, distance
                // 0.4, so it counts as home; offset 0.4 gives distance 0.6 and does not.
                boolean isOnHome = Math.abs(mHomeIndex - (position + positionOffset)) < 0.5f;

                if (mIsOnHome != isOnHome) {
                    mIsOnHome = isOnHome;
                    updateSystemBars(isOnHome);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that after a recreate the pager returns to the same card type.
                mLastCardType = mCards.get(position).cardType;
                updateSystemBars();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Posts a motion event for dragging and settling; the idle state posts nothing.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    BusProvider.getInstance().post(new PagerMoveEvent());
                }
            }
        });

        updateSystemBars();
    }

    /**
     * Returns the index of the first card of the given type, or -1 if none matches.
     */
    private int getIndex(Card.CardType cardType) {
        for (int i = 0; i < mCards.size(); i++) {
            if (mCards.get(i).cardType == cardType) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Jumps without animation; the last viewed card wins over home, and with neither found the
     * pager is left as it is.
     */
    private void moveToCorrectCard(int homeIndex, int currentCardIndex) {
        if(currentCardIndex != -1) {
            mPager.setCurrentItem(currentCardIndex, false);
        } else if(homeIndex != -1) {
            mPager.setCurrentItem(homeIndex, false);
        }
    }

    /**
     * Creates one fragment per card in mCards order and remembers which fragment is currently
     * primary.
     */
    private class CardPagerAdapter extends FragmentPagerAdapter {
        private Fragment mCurrentFragment;

        CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The fragment type follows the card's type at that position; an unknown type yields
            // null.
            final Card.CardType cardType = mCards.get(position).cardType;
            return createFragment(cardType);
        }

        @Override
        public int getCount() {
            return mCards.size();
        }

        Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * The pager calls this with the page it treats as primary, which
         * isSlideUpPanelOpenAndShowing reads back.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Maps each known card type to a new fragment instance; any other type returns null.
         */
        Fragment createFragment(Card.CardType cardType) {
            switch (cardType) {
                case WEATHER:
                    return new WeatherFragment();
                case CONTACTS:
                    return new ContactsFragment();
                case HOME:
                    return new HomeFragment();
                case CALENDAR:
                    return new CalendarFragment();
                case TODO:
                    return new TodoFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // return POSITION_NONE so pager refreshes on notifyDataSetChanged()
            return PagerAdapter.POSITION_NONE;
        }
    }

    private void populateCards() {
        final List<Card> cards = new ArrayList<>();
        cards.add(new Card(Card.CardType.WEATHER, 0, true));
        cards.add(new Card(Card.CardType.CONTACTS, 1, true));
        cards.add(new Card(Card.CardType.HOME, 2, true));
        cards.add(new Card(Card.CardType.CALENDAR, 3, true));
        cards.add(new Card(Card.CardType.TODO, 4, true));

        mCardsDao.saveOrUpdateCardsAsync(cards);
    }

    /**
     * Each subscription is bound to this activity. Accent, default night mode and quick theme base
     * changes recreate the activity; system bar mode and component color changes update the
     * overlays in place.
     */
    private void registerPrefObservers() {
        mHighlightSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(SettingType.HIGHLIGHT.getKey(), Accent.BLUE.toString())
                        .asObservable())
                .subscribe((value) -> {
                    // Recreates only when the stored accent differs from the one read at creation,
                    // so the value delivered on subscribe does not loop.
                    Accent accent = Accent.valueOf(value);
                    if (mCurrentAccent != accent) {
                        HomeActivity.this.recreate();
                    }
                });

        mNightModeSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getInteger("pref_night_mode", AppCompatDelegate.MODE_NIGHT_NO)
                        .asObservable())
                .subscribe((value) -> {
                    // Compares the stored night mode with the AppCompat default captured in
                    // onCreate.
                    if (mDefaultNightMode != value) {
                        HomeActivity.this.recreate();
                    }
                });

        // Updates the bars in place when the mode changes; the value equal to the current mode is
        // ignored.
        mSystemBarsSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(SettingType.SHOW_SYSTEM_BARS.getKey(), ShowSystemBarsDialog.SystemBars.SOMETIMES.toString())
                        .asObservable())
                .subscribe((value) -> {
                    ShowSystemBarsDialog.SystemBars bars = ShowSystemBarsDialog.SystemBars.valueOf(value);
                    if (mSystemBars != bars) {
                        mSystemBars = bars;
                        updateSystemBars();
                    }
                });

        // Any change to the card, dock drawer or side drawer color rechecks lightness;
        // updateSystemBarsOnThemeChanged redraws only if a flag flipped.
        mCardColorSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(Component.CARDS.getKey())
                        .asObservable())
                .subscribe((value) -> updateSystemBarsOnThemeChanged());

        mDockDrawerColorSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(Component.DOCK_DRAWER.getKey())
                        .asObservable())
                .subscribe((value) -> updateSystemBarsOnThemeChanged());

        mSideDrawerColorSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(Component.DRAWERS.getKey())
                        .asObservable())
                .subscribe((value) -> updateSystemBarsOnThemeChanged());

        // Rechecks lightness when the stored wallpaper change time is newer than mColorUpdateTime.
        mWallpaperChangedSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getLong("pref_wallpaper_changed_time", 0l)
                        .asObservable())
                .subscribe((value) -> {
                    if (value > mColorUpdateTime) {
                        updateSystemBarsOnThemeChanged();
                    }
                });

        // The theme is read from the manager rather than from the preference string and compared
        // with the cached one.
        mQuickThemeChangedSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString(SettingType.QUICK_THEME.getKey())
                        .asObservable())
                .subscribe((value) -> {
                    QuickTheme currentQuickTheme = mQuickThemeManager.getCurrentQuickTheme();
                    if (mQuickTheme != currentQuickTheme) {
                        mQuickTheme = currentQuickTheme;
                        updateSystemBarsOnThemeChanged();
                    }
                });

        // A different base recreates the activity, which picks up the new base in onCreate.
        mQuickThemeBaseChangedSubscription = AppObservable.bindActivity(this,
                mRxPrefs.getString("pref_quick_theme_base")
                        .asObservable())
                .subscribe((value) -> {
                    QuickThemeManager.QuickThemeBase base = mQuickThemeManager.getCurrentQuickThemeBase();
                    if (mQuickThemeBase != base) {
                        HomeActivity.this.recreate();
                    }
                });
    }

    /**
     * Recomputes all three lightness flags, stores the changed ones, and refreshes the bars at
     * most once.
     */
    private void updateSystemBarsOnThemeChanged() {
        boolean isCardLight = isCardLight();
        boolean isDockDrawerLight = isDockDrawerLight();
        boolean isSideDrawerLight = isSideDrawerLight();

        boolean hasChanged = false;

        if (isCardLight != mIsCardLight) {
            mIsCardLight = isCardLight;
            hasChanged = true;
        }

        if (isDockDrawerLight != mIsDockDrawerLight) {
            mIsDockDrawerLight = isDockDrawerLight;
            hasChanged = true;
        }

        if (isSideDrawerLight != mIsSideDrawerLight) {
            mIsSideDrawerLight = isSideDrawerLight;
            hasChanged = true;
        }

        if (hasChanged) {
            updateSystemBars();
        }
    }

    /**
     * A drawer counts as open once its slide offset passes 0.5.
     */
    private boolean isLeftSideDrawerOpen() {
        return mLeftSideDrawerSlideOffset > 0.5;
    }

    private boolean isRightSideDrawerOpen() {
        return mRightSideDrawerSlideOffset > 0.5;
    }

    private void updateSystemBars() {
        updateSystemBars(isOnHome());
    }

    /**
     * The SystemBars mode picks the overlay policy. SOMETIMES shows both bars when a drawer is
     * open or a non-home card is shown; on home it shows only the navigation overlay while the
     * slide-up panel is mostly open, otherwise none. ALWAYS shows both and NEVER hides both.
     */
    private void updateSystemBars(boolean isOnHome) {
        switch (mSystemBars) {
            case SOMETIMES:
                if (isLeftSideDrawerOpen() || isRightSideDrawerOpen()) {
                    // always show bars when menu is shown
                    showBars();
                } else {
                    if (isOnHome) {
                        if (mIsSlideUpPanelMostlyOpen) {
                            showNavOverlayBar();
                            hideStatusOverlayBar();
                        } else {
                            hideBars();
                        }
                    } else {
                        // always show bars when on cards other than home
                        showBars();
                    }
                }
                break;
            case ALWAYS:
                showBars();
                break;
            case ONLY_IF_NECESSARY:
                // ONLY_IF_NECESSARY shows overlays only behind very light surfaces: an open side
                // drawer, the open slide-up panel on home (navigation overlay only), or a non-home
                // card.
                if (isLeftSideDrawerOpen() || isRightSideDrawerOpen()) {
                    if (mIsSideDrawerLight) {
                        showBars();
                    } else {
                        hideBars();
                    }
                } else {
                    if (isOnHome) {
                        if (mIsSlideUpPanelMostlyOpen && mIsDockDrawerLight) {
                            showNavOverlayBar();
                            hideStatusOverlayBar();
                        } else {
                            hideBars();
                        }
                    } else {
                        if (mIsCardLight) {
                            showBars();
                        } else {
                            hideBars();
                        }
                    }
                }
                break;
            case NEVER:
                hideBars();
                break;
            default:
                break;
        }
    }

    /**
     * Results are forwarded to every registered fragment, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragmentCallbacks) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registered fragments stay in the list until onDestroy clears it.
     */
    public void addFragmentOnActivityResultCallback(Fragment fragment) {
        mFragmentCallbacks.add(fragment);
    }

    /**
     * Releases what onCreate set up: the wallpaper receiver, all Rx subscriptions and the
     * drawables held by the pager and drawer views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mWallpaperReceiver);

        RxUtils.unsubscribe(mCardsSubscription);
        RxUtils.unsubscribe(mHighlightSubscription);
        RxUtils.unsubscribe(mNightModeSubscription);
        RxUtils.unsubscribe(mSystemBarsSubscription);
        RxUtils.unsubscribe(mCardColorSubscription);
        RxUtils.unsubscribe(mDockDrawerColorSubscription);
        RxUtils.unsubscribe(mSideDrawerColorSubscription);
        RxUtils.unsubscribe(mWallpaperChangedSubscription);
        RxUtils.unsubscribe(mQuickThemeChangedSubscription);
        RxUtils.unsubscribe(mQuickThemeBaseChangedSubscription);

        DrawableUtils.unbindDrawables(mPager);
        DrawableUtils.unbindDrawables(mDrawerLayout);

        // After this the list is null, so addFragmentOnActivityResultCallback must not be called
        // on a destroyed activity.
        mFragmentCallbacks.clear();
        mFragmentCallbacks = null;
    }

    /**
     * Fills the dropdown with the app label, one row per default option, and shortcut rows when
     * available, then animates the container in.
     */
    private void createAndShowDropdownMenu(final Launchable launchable,
                                           final Launchable hiddenLaunchable,
                                           final Launchable pinnedLaunchable,
                                           final List<DropdownDefault> defaultDropdowns,
                                           final Object shortcuts) {
        mDropdownAppName.setText(launchable.label);

        mDropdownClose.setOnClickListener(v -> BusProvider.getInstance().post(new DropdownMenuHideRequestEvent()));

        mDropdownDefaultsContainer.removeAllViews();
        for (DropdownDefault dd : defaultDropdowns) {
            mDropdownDefaultsContainer.addView(
                    createDefaultDropdown(launchable, hiddenLaunchable, pinnedLaunchable, dd, mDropdownDefaultsContainer));
        }

        List<View> shortcutViews = new ArrayList<>();
        mDropdownShortcutsContainer.removeAllViews();

        // Shortcut views are built only on API 25 and above; below that the list stays empty and
        // the shortcut section is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mDropdownShortcutsContainer.setVisibility(View.VISIBLE);
            mDropdownShortcutsDivider.setVisibility(View.VISIBLE);

            shortcutViews = ShortcutUtils.createShortcutViews(getApplicationContext(), shortcuts, mDropdownShortcutsContainer);
        }

        // Visibility is decided again from the actual shortcut count, so an empty result hides the
        // section even on newer devices.
        if (shortcutViews.size() > 0) {
            mDropdownShortcutsContainer.setVisibility(View.VISIBLE);
            mDropdownShortcutsDivider.setVisibility(View.VISIBLE);
            for (View view : shortcutViews) {
                mDropdownShortcutsContainer.addView(view);
            }
        } else {
            mDropdownShortcutsContainer.setVisibility(View.GONE);
            mDropdownShortcutsDivider.setVisibility(View.GONE);
        }

        showDropdownContainer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mHasFocus = hasFocus;
    }

    /**
     * Inflates one option row, tints its icon, and maps a tap to the action for that option; every
     * tap also closes the dropdown.
     */
    private View createDefaultDropdown(final Launchable launchable,
                                       final Launchable hiddenLaunchable,
                                       final Launchable pinnedLaunchable,
                                       final DropdownDefault dd,
                                       final ViewGroup parent) {
        LinearLayout dropdown = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dropdown_default, parent, false);

        ImageView icon = dropdown.findViewById(R.id.dropdown_icon);
        TextView text = dropdown.findViewById(R.id.dropdown_text);

        // The drawable may be null, so the tint is applied only when it loaded.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), dd.getImageResourceId(), null);
        int iconColor = ContextCompat.getColor(this, R.color.dropdown_icon);
        if (drawable != null) {
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        icon.setImageDrawable(drawable);

        text.setText(getResources().getString(dd.getStringId()));
        text.setTextColor(ContextCompat.getColor(this, R.color.dropdown_text));

        dropdown.setTag(dd);

        // The uninstall row gets a red ripple background.
        if (dd.equals(DropdownDefault.UNINSTALL)) {
            dropdown.setBackgroundResource(R.drawable.ripple_rect_red);
        }

        dropdown.setOnClickListener(v -> {
            // Unhide in dock drawer acts on hiddenLaunchable and unpin acts on pinnedLaunchable;
            // every other option acts on launchable.
            switch (dd) {
                case INFO:
                    // The app info screen is launched 100 ms later on a new Handler.
                    new Handler().postDelayed(() ->
                                    mLaunchableUtils.launchApplicationInfo(HomeActivity.this, launchable),
                            100);
                    break;
                case UNINSTALL:
                    mLaunchableUtils.uninstallApplication(HomeActivity.this, launchable);
                    break;
                case CUSTOM_ICON:
                    showIconChooserDialog(launchable);
                    break;
                case HIDE_IN_APP_DRAWER:
                    BusProvider.getInstance().post(new AppDrawerHideAppRequest(launchable));
                    break;
                case UNHIDE_IN_APP_DRAWER:
                    BusProvider.getInstance().post(new AppDrawerUnhideAppRequest(launchable));
                    break;
                case HIDE_IN_DOCK_DRAWER:
                    BusProvider.getInstance().post(new DrawerLaunchableHideRequestEvent(launchable));
                    break;
                case UNHIDE_IN_DOCK_DRAWER:
                    BusProvider.getInstance().post(new DrawerLaunchableUnhideRequestEvent(hiddenLaunchable));
                    break;
                case REMOVE_FROM_DOCK:
                    BusProvider.getInstance().post(new DockRemoveLaunchableRequestEvent(launchable));
                    break;
                case PIN_TO_DRAWER:
                    // The slide-up panel is asked to show before the pin request is posted.
                    BusProvider.getInstance().post(new SlideUpPanelShowRequestEvent(true));
                    BusProvider.getInstance().post(new DrawerPinLaunchableRequestEvent(launchable));
                    break;
                case UNPIN_FROM_DRAWER:
                    BusProvider.getInstance().post(new DrawerUnpinLaunchableRequestEvent(pinnedLaunchable));
                    break;
            }

            // Runs after any option, including ones not matched by the switch.
            BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
        });

        return dropdown;
    }

    /**
     * Replaces any existing chooser dialog and passes the launchable as a Serializable argument
     * under "extra_launchable".
     */
    private void showIconChooserDialog(Launchable launchable) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ICON_CHOOSER_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        IconChooserDialog dialog = new IconChooserDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_launchable", launchable);
        dialog.setArguments(args);
        dialog.show(ft, ICON_CHOOSER_DIALOG_TAG);
    }

    /**
     * Animates out only when visible, so repeated hide requests do nothing.
     */
    private void hideDropdownContainer() {
        if (mDropdownOptionsContainer.getVisibility() == View.VISIBLE) {
            Animation popup = AnimationUtils.loadAnimation(this, R.anim.drag_option_slide_up);
            mDropdownOptionsContainer.startAnimation(popup);
            mDropdownOptionsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Always restarts the slide-down animation, even if the container is already showing.
     */
    private void showDropdownContainer() {
        mDropdownOptionsContainer.setVisibility(View.VISIBLE);
        Animation popup = AnimationUtils.loadAnimation(this, R.anim.drag_option_slide_down);
        mDropdownOptionsContainer.startAnimation(popup);
    }

    /**
     * Re-registers the insets listener removed in onPause, refreshes the palette if the live
     * wallpaper changed while away, and updates the bars before checking the wallpaper permission.
     */
    @Override
    public void onResume() {
        super.onResume();

        mSystemBarsManager.registerListener(mSystemBarsListener);

        if (!mLiveWallpaperPackage.equals(getLiveWallpaperPackage())) {
            updatePalette();
        }

        mWeatherManager.updateLocationListener();

        updateSystemBars();

        checkWallpaperPermission();
    }

    /**
     * The layout-hide-navigation flag is added only when the navigation bar is at the bottom, so
     * content extends under it just in that case.
     */
    private void updateWindowLayout() {
        if (mSystemBarsManager.isNavigationBarOnBottom(this)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * A card change empties the pager and restarts the activity; a night mode change recreates it;
     * a card change takes priority.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // mCardTime is reset to -1 before the restart is scheduled.
        if (haveCardsChanged()) {
            mCards.clear();
            mPagerAdapter.notifyDataSetChanged();
            mCardTime = -1;

            delayedRestart();
        } else if (hasNightModeChanged()) {
            delayedRecreate();
        }
    }

    /**
     * Posted with a 1 ms delay on a new Handler so the recreate runs after the current resume pass
     * ends.
     */
    private void delayedRecreate() {
        new Handler().postDelayed(this::recreate, 1);
    }

    /**
     * Finishes this instance and starts a fresh one, so cards are loaded from the database again
     * rather than from saved state.
     */
    private void delayedRestart() {
        new Handler().postDelayed(() -> {
            finish();
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }, 1);
    }

    /**
     * Applies the delegate's day/night setting first so the configuration holds the current night
     * bits before they are compared.
     */
    private boolean hasNightModeChanged() {
        getDelegate().applyDayNight();

        int currentNightMode = getCurrentNightMode();
        return mCurrentNightMode != currentNightMode;
    }

    /**
     * Example: with mCardTime 1000, a stored update time of 1500 reports a change; a missing value
     * reads as 0 and never does.
     */
    private boolean haveCardsChanged() {
        long lastUpdateTime = mPrefs.getLong("pref_cards_updated_time", 0);
        return lastUpdateTime > mCardTime;
    }

    @Override
    public void onPause() {
        super.onPause();

        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        BusProvider.getInstance().unregister(this);
    }

    /**
     * An intent without the brought-to-front flag while the window has focus is handled as a home
     * press.
     */
    @Override
    protected void onNewIntent(final Intent newIntent) {
        super.onNewIntent(newIntent);

        if (mHasFocus && ((newIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            onHomePressed();
        }
    }

    /**
     * Dropdown, drawers and slide-up panel are all closed in one press if open; the pager returns
     * home only if nothing was closed, and the left drawer opens only when already on home with
     * nothing to close.
     */
    @Override
    public void onBackPressed() {
        boolean hasHandledEvent = false;

        if (mDropdownOptionsContainer.getVisibility() == View.VISIBLE) {
            BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
            hasHandledEvent = true;
        }

        if (!areDrawersShut()) {
            mDrawerLayout.closeDrawers();
            hasHandledEvent = true;
        }

        if (isSlideUpPanelOpenAndShowing()) {
            BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent(true));
            hasHandledEvent = true;
        }

        // If mHomeIndex is still -1 before the cards load, the comparison differs and the pager is
        // asked for item -1.
        int currentItem = mPager.getCurrentItem();
        if (!hasHandledEvent && (currentItem != mHomeIndex)) {
            mPager.setCurrentItem(mHomeIndex);
            hasHandledEvent = true;
        }

        if (!hasHandledEvent) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Reports an open panel only when the pager's primary fragment is a HomeFragment whose panel
     * is not closed; false before the adapter exists.
     */
    private boolean isSlideUpPanelOpenAndShowing() {
        boolean hasOpenPanel = false;
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getCurrentFragment();
            if (fragment != null && fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                hasOpenPanel = !homeFragment.isSlideUpPanelClosed();
            }
        }

        return hasOpenPanel;
    }

    private boolean areDrawersShut() {
        return !(mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    /**
     * False while mHomeIndex is -1, since the pager's current item is never negative.
     */
    private boolean isOnHome() {
        return mPager.getCurrentItem() == mHomeIndex;
    }

    /**
     * Same close order as onBackPressed; when nothing was open and the pager is already home, a
     * slide-up panel toggle is queued instead of opening a drawer.
     */
    private void onHomePressed() {
        boolean hasHandledEvent = false;

        if (mDropdownOptionsContainer.getVisibility() == View.VISIBLE) {
            BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
            hasHandledEvent = true;
        }

        if (!areDrawersShut()) {
            mDrawerLayout.closeDrawers();
            hasHandledEvent = true;
        }

        if (isSlideUpPanelOpenAndShowing()) {
            BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent(true));
            hasHandledEvent = true;
        }

        if (!isOnHome() && !hasHandledEvent) {
            mPager.setCurrentItem(mHomeIndex);
            hasHandledEvent = true;
        }

        if (!hasHandledEvent) {
            toggleSlideUpPanel();
        }
    }

    /**
     * Only sets the flag; consumePendingSlideUpPanelToggle returns it once and clears it.
     */
    private void toggleSlideUpPanel() {
        mHasPendingSlidingPanelToggle = true;
    }

    public boolean consumePendingSlideUpPanelToggle() {
        boolean returnValue = mHasPendingSlidingPanelToggle;
        mHasPendingSlidingPanelToggle = false;

        return returnValue;
    }

    /**
     * The left drawer is locked open while the A–Z indexer runs and unlocked when it stops.
     */
    @Subscribe
    public void onAzIndexerStarted(AzIndexerStartedEvent event) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.LEFT);
    }

    @Subscribe
    public void onAzIndexerStopped(AzIndexerStoppedEvent event) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }

    /**
     * Moves to the first card of the requested type, only if it is not already current; an unknown
     * type does nothing.
     */
    @Subscribe
    public void onShowCardRequest(ShowCardRequestEvent event) {
        for (int i = 0; i < mCards.size(); i++) {
            if (mCards.get(i).cardType == event.type) {
                if (mPager.getCurrentItem() != i) {
                    mPager.setCurrentItem(i);
                }

                return;
            }
        }
    }

    /**
     * Drawers close first; the background becomes clickable in every case but is made visible only
     * if the event asks for it.
     */
    @Subscribe
    public void onShowDropdownMenuRequest(DropdownMenuShowRequestEvent event) {
        mDrawerLayout.closeDrawers();
        createAndShowDropdownMenu(event.getLaunchable(), event.getHiddenLaunchable(),
                event.getPinnedLaunchable(), event.getDropdownOptions(), event.getShortcuts());

        mDropdownBackground.setClickable(true);
        if (event.getShowBackground()) {
            mDropdownBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hide runs on the background view's message queue, after any work already posted there.
     */
    @Subscribe
    public void onHideDropdownMenuRequest(DropdownMenuHideRequestEvent event) {
        mDropdownBackground.post(() -> {
            mDropdownBackground.setClickable(false);
            mDropdownBackground.setVisibility(View.GONE);
            hideDropdownContainer();
        });
    }

    /**
     * Shows the background and makes it clickable, so a tap on it closes the dropdown and panel.
     */
    @Subscribe
    public void onDropdownMenuShowBackgroundRequest(DropdownMenuShowBackgroundRequestEvent event) {
        mDropdownBackground.setVisibility(View.VISIBLE);
        mDropdownBackground.setClickable(true);
    }

    /**
     * Without a gravity, the lock mode applies to both drawers.
     */
    @Subscribe
    public void onDisableDrawersRequest(DisableDrawersRequest event) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Subscribe
    public void onEnableDrawersRequest(EnableDrawersRequest event) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Fades in over 250 ms; the flag makes a repeat call do nothing.
     */
    private void showStatusOverlayBar() {
        if (!mIsShowingStatusOverlayBar) {
            mStatusBarOverlay.animate().alpha(1.0f).setDuration(250 /* ms */);
            mIsShowingStatusOverlayBar = true;
        }
    }

    private void hideStatusOverlayBar() {
        if (mIsShowingStatusOverlayBar) {
            mStatusBarOverlay.animate().alpha(0.0f).setDuration(250 /* ms */);
            mIsShowingStatusOverlayBar = false;
        }
    }

    private void showNavOverlayBar() {
        if (!mIsShowingNavOverlayBar) {
            mNavBarOverlay.animate().alpha(1.0f).setDuration(250 /* ms */);
            mIsShowingNavOverlayBar = true;
        }
    }

    private void hideNavOverlayBar() {
        if (mIsShowingNavOverlayBar) {
            mNavBarOverlay.animate().alpha(0.0f).setDuration(250 /* ms */);
            mIsShowingNavOverlayBar = false;
        }
    }

    /**
     * Both overlay changes skip themselves when already in the target state.
     */
    private void hideBars() {
        hideStatusOverlayBar();
        hideNavOverlayBar();
    }

    private void showBars() {
        showStatusOverlayBar();
        showNavOverlayBar();
    }

    /**
     * Drawer show and hide events set the panel flag and refresh the bars with the current page.
     */
    @Subscribe
    public void onDrawerShowRequest(DrawerShowRequestEvent event) {
        mIsSlideUpPanelMostlyOpen = true;
        updateSystemBars();
    }

    @Subscribe
    public void onDrawerHideRequest(DrawerHideRequestEvent event) {
        mIsSlideUpPanelMostlyOpen = false;
        updateSystemBars();
    }
}
