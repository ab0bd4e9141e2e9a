/*
 * Drives the launcher's home page. It wires taps, long presses and drags on the home layout to
 * actions, and it shows a clock, a date and a next-alarm line tinted from the theme. onCreateView
 * must run first: it injects dependencies, binds views, registers on the event bus and attaches
 * the listeners, and those listeners later read device policy fields that it sets further down.
 * Drag progress from the drag view becomes drawer show and hide events on the bus, and bus events
 * coming the other way open, close or cancel the slide-up panel. Two Rx subscriptions, one for the
 * show-clock preference and one for the next alarm, are kept in fields so they can be replaced,
 * and both are dropped in onDestroy.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.dockdrawer.DrawerHideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerShowRequestEvent;
import com.renlenix.asap.bus.events.drawers.DrawerMoveEvent;
import com.renlenix.asap.bus.events.pager.PagerMoveEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelCancelRequestEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelHideRequestEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelShowRequestEvent;
import com.renlenix.asap.dialogs.DoubleClickDialog;
import com.renlenix.asap.dialogs.LockScreenDialog;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.receivers.MyAdmin;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.DateTimeUtils;
import com.renlenix.asap.util.DoubleClickListener;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.views.CustomDragView2;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomeFragment extends BaseThemedFragment {

    /**
     * Request code passed to requestPermissions by showNotifications when the status bar
     * permission is missing.
     */
    private static final int EXPAND_NOTIFICATION_PERMISSION_REQUEST_CODE = 14;

    /**
     * Fragment manager tags. Each show helper looks up its tag and removes a dialog still showing,
     * so a second request replaces the first rather than stacking on top of it.
     */
    private static final String DOUBLE_CLICK_DIALOG_TAG = "double_click_dialog";
    private static final String LOCK_SCREEN_PERMISSION_DIALOG_TAG = "lock_screen_permission_dialog";

    /**
     * Filled by ButterKnife.bind in onCreateView and read by the listeners, callbacks and bus
     * handlers below, so none of those may run before the view exists.
     */
    @BindView(R.id.cdv) CustomDragView2 mCustomDragView;
    @BindView(R.id.widgets) FrameLayout mWidgets;
    @BindView(R.id.clock_container) LinearLayout mClockContainer;
    @BindView(R.id.underlay) View mUnderlay;
    @BindView(R.id.clock) TextClock mClock;
    @BindView(R.id.clock_clicker) View mClockClicker;
    @BindView(R.id.date) TextClock mDate;
    @BindView(R.id.alarm_container) LinearLayout mAlarmContainter;
    @BindView(R.id.alarm_text) TextView mAlarmText;
    @BindView(R.id.alarm_icon) ImageView mAlarmIcon;

    /**
     * Supplied by the application component's inject call at the start of onCreateView. The
     * double-click lambda, the status bar padding and the show-clock subscription read them.
     */
    @Inject LaunchableUtils mLaunchableUtils;
    @Inject RxSharedPreferences mRxPrefs;
    @Inject SharedPreferences mPrefs;
    @Inject SystemBarsLayoutManager mSystemBarsLayoutManager;

    /**
     * Used by double-click action 1, which only locks the screen when the admin component held in
     * mComponentName is active.
     */
    private DevicePolicyManager mDeviceManger;
    private ComponentName mComponentName;
    private float mLastSlideUpPanelPosition = 0f;
    private float mLastSlideUpPanelSetPosition = 0f;
    /**
     * Kept so a new subscription can replace the old one, and so both can be dropped in onDestroy.
     */
    private Subscription mAlarmSubscription;
    private Subscription mShowClockSubscription;
    private boolean mIsBackgroundShown = false;
    /**
     * The last drawer request posted from the drag callback. It makes each crossing of the 0.4
     * threshold post one event, instead of one event per progress update.
     */
    private boolean mIsDrawerShown = false;

    /**
     * The last colour handed to setClockColor. It starts at the value setClockColor ignores, so
     * any other resolved theme colour counts as new.
     */
    private int mClockColor = 0x00006b29;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first because the double-click listener, the padding code and the
        // preference subscription all use injected fields.
        AsapApplication.getAppComponent().inject(this);

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // Registering makes the @Subscribe methods at the end of the class live; onDestroy undoes
        // it.
        BusProvider.getInstance().register(this);

        // Maps the double-click action preference to a behaviour. -1, the default when the key is
        // missing, asks the user with a dialog; 0 taps the wallpaper, 1 locks the screen, 2 opens
        // notifications and 3 starts the assist intent. Any other stored value does nothing.
        final DoubleClickListener doubleClickListener = new DoubleClickListener(
                () -> {
                    switch (mPrefs.getInt(SettingsFragment.SettingType.DOUBLE_CLICK_ACTION.getKey(), -1)) {
                        case -1:
                            showDoubleClickDialog();
                            break;
                        case 3:
                            try {
                                Intent intent = new Intent(Intent.ACTION_ASSIST);
                                // If no assist handler exists or the launch fails, the error is
                                // logged, not rethrown.
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                Timber.e(e, "Unable to open Google Now");
                            }
                            break;
                        case 0:
                            // The wallpaper gets the spot where the finger went down, truncated to
                            // whole pixels.
                            sendClickToWallpaper(
                                    (int) mCustomDragView.getXDown(),
                                    (int) mCustomDragView.getYDown());
                            break;
                        case 2:
                            showNotifications();
                            break;
                        case 1:
                            // Checks if we have required permission to lock the phone
                            if (mDeviceManger.isAdminActive(mComponentName)) {
                                mDeviceManger.lockNow();
                            } else {
                                showLockScreenPermissionDialog();
                            }
                            break;
                    }

                },
                getContext()
        );

        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // A tap that the drag view classes as a left or right click opens the drawer on that side.
        // Any other tap counts toward a double click at the touch-down point.
        mUnderlay.setOnClickListener((View v) -> {
            if (mCustomDragView.isLeftClick()) {
                drawer.openDrawer(Gravity.LEFT);
            } else if (mCustomDragView.isRightClick()) {
                drawer.openDrawer(Gravity.RIGHT);
            } else {
                doubleClickListener.click(mCustomDragView.getXDown(),
                        mCustomDragView.getYDown());
            }
        });
        // A long press opens a chooser of wallpaper pickers. Returning true consumes the press, so
        // no click follows it.
        mUnderlay.setOnLongClickListener((View v) -> {
            Intent wallpaperPickerIntent =
                    new Intent(Intent.ACTION_SET_WALLPAPER);
            wallpaperPickerIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            LaunchUtils.startIntent(getActivity(),
                    Intent.createChooser(
                            wallpaperPickerIntent,
                            "Select Wallpaper"));
            return true;
        });

        mDeviceManger = (DevicePolicyManager) getActivity()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(getActivity(), MyAdmin.class);
        mClock.setFormat12Hour("h:mm");
        mClock.setFormat24Hour("kk:mm");
        final Typeface clockFont =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/font-Light.ttf");
        mClock.setTypeface(clockFont);
        // Launches whatever handles the set-alarm intent after it passes through getCleanIntent.
        // When that call returns null, nothing is started.
        mClockClicker.setOnClickListener((View v) -> {
            Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            final Intent finalIntent = mLaunchableUtils.getCleanIntent(alarmIntent);
            if (finalIntent != null) {
                finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                LaunchUtils.startIntent(getActivity(), finalIntent, v);
            }
        });
        final Typeface dateFont =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/font-Regular.ttf");
        mDate.setTypeface(dateFont);
        mAlarmText.setTypeface(dateFont);
        mDate.setOnClickListener((View v) -> {
            // Opens the calendar at the current moment by appending time/<now in milliseconds> to
            // the calendar content URI.
            long startMillis = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            Uri.Builder builderUri = CalendarContract.CONTENT_URI.buildUpon();
            builderUri.appendPath("time");
            ContentUris.appendId(builderUri, startMillis);
            Intent intent = viewIntent.setData(builderUri.build());
            startActivity(intent);
        });

        // Both top paddings grow by the status bar height so that content starts below the bar:
        // with 16 px of padding and a 24 px bar, the top becomes 40 px. Each inflation starts from
        // the layout's own padding, so the height is added once per view.
        int statusBarHeight = mSystemBarsLayoutManager.getStatusBarHeight(getContext());

        mWidgets.setPadding(mWidgets.getPaddingLeft(),
                mWidgets.getPaddingTop() + statusBarHeight,
                mWidgets.getPaddingRight(),
                mWidgets.getPaddingBottom());

        mClockContainer.setPadding(mClockContainer.getPaddingLeft(),
                mClockContainer.getPaddingTop() + statusBarHeight,
                mClockContainer.getPaddingRight(),
                mClockContainer.getPaddingBottom());

        // A tap on the widget area only asks the drag view to lay itself out again.
        mWidgets.setOnClickListener(v -> {
                mCustomDragView.requestLayout();
        });

        // Turns drag progress into drawer requests at 0.4. Going from 0.3 to 0.5 posts one show
        // event, staying above 0.4 posts nothing more, and falling back to 0.3 posts one hide
        // event; the animate flag is passed through.
        mCustomDragView.setCallback((float progress, boolean animate) -> {
            if (progress >= 0.4 && !mIsDrawerShown) {
                mIsDrawerShown = true;
                BusProvider.getInstance().post(
                        new DrawerShowRequestEvent(animate));
            } else  if (progress < 0.4 && mIsDrawerShown) {
                mIsDrawerShown = false;
                BusProvider.getInstance().post(
                        new DrawerHideRequestEvent(animate));
            }
        });

        // INVISIBLE instead of GONE keeps the clock's space, so the views around it do not move.
        // The subscription follows the preference for as long as the fragment lives; one from an
        // earlier view is dropped first.
        RxUtils.unsubscribe(mShowClockSubscription);
        // bindSupportFragment ties delivery to this fragment's lifecycle. The preference defaults
        // to showing the clock.
        mShowClockSubscription = AppObservable.bindSupportFragment(this,
                mRxPrefs.getBoolean(SettingsFragment.SettingType.SHOW_CLOCK.getKey(), true).asObservable())
                .subscribe(showClock -> {
                    if (showClock) {
                        mClockContainer.setVisibility(View.VISIBLE);
                    } else {
                        mClockContainer.setVisibility(View.INVISIBLE);
                    }
                });

        // Runs last, because it may recolour the bound clock, date and alarm views. A view made
        // again for this fragment has its layout colours, so the last one counts as not applied.
        mClockColor = 0x00006b29;
        updateColors();

        return view;
    }

    /**
     * Expands the notification shade only when EXPAND_STATUS_BAR is granted, by calling
     * StatusBarManager.expandNotificationsPanel through reflection on the statusbar system
     * service; any failure there is logged. Without the permission, the method only requests it.
     */
    private void showNotifications() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.EXPAND_STATUS_BAR)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                Object statusBarService = getContext().getSystemService("statusbar");
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Method showStatusBar = statusBarManager.getMethod(
                        "expandNotificationsPanel");
                showStatusBar.invoke(statusBarService);
            } catch (Exception e) {
                Timber.e(e, "Unable to show notifications");
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.EXPAND_STATUS_BAR},
                    EXPAND_NOTIFICATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Shows the dialog for choosing the double-click action. Removing an older copy and showing
     * the new one happen in a single transaction, and adding that transaction to the back stack
     * lets Back remove the dialog.
     */
    private void showDoubleClickDialog() {
        DialogFragment dialogFragment = new DoubleClickDialog();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(DOUBLE_CLICK_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, DOUBLE_CLICK_DIALOG_TAG);
    }

    /**
     * Follows the same pattern as showDoubleClickDialog, for the dialog shown when double-click
     * locking lacks device admin rights.
     */
    private void showLockScreenPermissionDialog() {
        DialogFragment dialogFragment = new LockScreenDialog();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager()
                .findFragmentByTag(LOCK_SCREEN_PERMISSION_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, LOCK_SCREEN_PERMISSION_DIALOG_TAG);
    }

    /**
     * Forwards a tap at x, y to the wallpaper as COMMAND_TAP, with a z value of 0 and no extras.
     */
    private void sendClickToWallpaper (int x, int y) {
        // We need a real Window token to do this...
        // so we grab the root view window token
        IBinder windowToken = getActivity().getWindow().getDecorView()
                .getRootView().getWindowToken();

        // Then use it to send on click like an on desktop wallpaper command
        WallpaperManager.getInstance(getActivity())
                .sendWallpaperCommand(windowToken, WallpaperManager.COMMAND_TAP,
                        x,
                        y, 0, null);
    }

    /**
     * Names the theme component whose colour updateColors resolves for this fragment.
     */
    @Override
    protected Component getComponent() {
        return Component.CLOCK;
    }

    @Override
    protected void updateColors() {
        // The base class update runs first. The clock colour is then resolved and applied only
        // when it has changed, so repeated theme updates leave the views alone.
        super.updateColors();
        ComponentColor componentColor = mQuickThemeManager.getComponentColor(getComponent());
        int newClockColor = mQuickThemeManager.resolveComponentColor(getContext(),
                getComponent(), componentColor);
        if (newClockColor != mClockColor) {
            mClockColor = newClockColor;
            setClockColor(mClockColor);
        }
    }

    /**
     * The clock and date take the colour as given. The alarm text and icon get the same colour
     * with its alpha set to 185 of 255, so 0xFFFFFFFF becomes 0xB9FFFFFF. The starting sentinel
     * value is never applied, so the layout colours stay in place.
     */
    private void setClockColor(int newColor) {
        if (newColor != 0x00006b29) {
            mClock.setTextColor(newColor);
            mDate.setTextColor(newColor);
            newColor = ColorUtils.setAlphaComponent(newColor, 185);
            mAlarmText.setTextColor(newColor);
            ColorUtil.setColor(mAlarmIcon, newColor);
        }
    }

    /**
     * Shows or hides the next-alarm row. getNextAlarmClock is called while the observable is
     * built, on the calling thread, and its result is delivered on the main thread; a null result
     * means no alarm and hides the row.
     */
    private void updateNextAlarm() {
        final AlarmManager alarmManager = (AlarmManager) getActivity()
                .getSystemService(Context.ALARM_SERVICE);
        // Dropping the previous subscription keeps a late result from an earlier call from
        // reaching the views.
        RxUtils.unsubscribe(mAlarmSubscription); // unsubscribe last
        mAlarmSubscription = AppObservable
                .bindSupportFragment(this,
                        Observable.just(alarmManager.getNextAlarmClock()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (AlarmManager.AlarmClockInfo info) -> {
                            if (info != null) {
                                // Both branches set the same date format, for example "Mon, Jan
                                // 5"; only the visibility of the alarm row differs between them.
                                mDate.setFormat12Hour("EEE, MMM d");
                                mDate.setFormat24Hour("EEE, MMM d");
                                mAlarmContainter.setVisibility(View.VISIBLE);
                                String text
                                        = DateTimeUtils.formatAlarm(
                                        info.getTriggerTime(), getActivity());
                                mAlarmText.setText(text);
                                // Tapping the row fires the alarm's own show intent if it has one.
                                // A cancelled intent is only logged.
                                mAlarmContainter.setOnClickListener((View v) -> {
                                    try {
                                        if (info.getShowIntent() != null) {
                                            info.getShowIntent().send();
                                        }
                                    } catch (PendingIntent.CanceledException e) {
                                        Timber.e(e, "unable to open " +
                                                "alarm clock");
                                    }
                                });
                            } else {
                                mAlarmContainter.setVisibility(View.GONE);
                                mDate.setFormat12Hour("EEE, MMM d");
                                mDate.setFormat24Hour("EEE, MMM d");
                            }
                        }
                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The alarm is read again on every resume, because it can change while another app is in
        // front.
        updateNextAlarm();
        // When HomeActivity reports a pending panel toggle, the toggle is carried out here with
        // animation.
        if (((HomeActivity) getActivity()).consumePendingSlideUpPanelToggle()) {
            mCustomDragView.toggleSlideUpPanel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both subscriptions and the bus registration made in onCreateView, so neither the
        // bus handlers nor the subscriptions call into this fragment afterwards.
        RxUtils.unsubscribe(mAlarmSubscription);
        RxUtils.unsubscribe(mShowClockSubscription);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Any drawer movement closes the slide-up panel with animation.
     */
    @Subscribe
    public void onDrawerMove(final DrawerMoveEvent event) {
        mCustomDragView.showSlideUpPanel(false, true);
    }

    /**
     * Does the same as onDrawerMove, for pager movement.
     */
    @Subscribe
    public void onPagerMove(final PagerMoveEvent event) {
        mCustomDragView.showSlideUpPanel(false, true);
    }

    /**
     * Show and hide requests pass their own animate flag to the drag view.
     */
    @Subscribe
    public void onShowSlideUpPanel(final SlideUpPanelShowRequestEvent event) {
        mCustomDragView.showSlideUpPanel(true, event.animate);
    }

    @Subscribe
    public void onHideSlideUpPanel(final SlideUpPanelHideRequestEvent event) {
        mCustomDragView.showSlideUpPanel(false, event.animate);
    }

    @Subscribe
    public void onSlideUpPanelAbortRequest(final SlideUpPanelCancelRequestEvent event) {
        // Cancel requests are forwarded to the drag view unchanged.
        mCustomDragView.cancel();
    }

    /**
     * Panel state queries are answered by the drag view, for callers outside this fragment.
     */
    public boolean isSlideUpPanelOpen() {
        return mCustomDragView.isSlideUpPanelOpen();
    }

    public boolean isSlideUpPanelClosed() {
        return mCustomDragView.isSlideUpPanelClosed();
    }


}
