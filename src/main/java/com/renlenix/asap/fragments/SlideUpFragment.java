/*
 * Runs the launcher's slide-up panel: a one-row dock grid above a drawer grid, each a RecyclerView
 * fed by an Rx database query. Both grids refresh on package broadcasts, icon-pack changes and
 * badge events from the Otto bus. Long presses post dropdown-menu requests, drops from the apps
 * list are saved as dock entries, and bus handlers here pin, hide, unhide or delete launchables.
 * Drawer show and hide requests drive a four-state circular-reveal background plus a fading
 * shadow. onCreateView must run first, since it injects dependencies, binds views, and creates the
 * adapters and listeners that onResume, onPause and onDestroy later register, unregister or
 * release.
 */
package com.renlenix.asap.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.dock.DockRemoveLaunchableRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerHideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerLaunchableHideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerLaunchableUnhideRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerPinLaunchableRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerShowRequestEvent;
import com.renlenix.asap.bus.events.dockdrawer.DrawerUnpinLaunchableRequestEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuHideRequestEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuShowBackgroundRequestEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuShowRequestEvent;
import com.renlenix.asap.bus.events.notification.DockBadgesUpdatedEvent;
import com.renlenix.asap.bus.events.notification.DrawerBadgesUpdatedEvent;
import com.renlenix.asap.bus.events.notification.NotificationsChangedEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelCancelRequestEvent;
import com.renlenix.asap.bus.events.slideuppanel.SlideUpPanelHideRequestEvent;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.db.dao.LaunchesDao;
import com.renlenix.asap.dialogs.ShowNotificationDotsDialog;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.model.DragData;
import com.renlenix.asap.model.DropdownDefault;
import com.renlenix.asap.model.Launch;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.NotificationUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.ShortcutUtils;
import com.renlenix.asap.util.SimpleAnimationListener;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.badges.Badge;
import com.renlenix.asap.util.badges.NotificationBadgeManager;
import com.renlenix.asap.util.iconpacks.IconPack;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeGridLayoutManager;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static com.renlenix.asap.model.DropdownDefault.CUSTOM_ICON;
import static com.renlenix.asap.model.DropdownDefault.HIDE_IN_DOCK_DRAWER;
import static com.renlenix.asap.model.DropdownDefault.INFO;
import static com.renlenix.asap.model.DropdownDefault.PIN_TO_DRAWER;
import static com.renlenix.asap.model.DropdownDefault.REMOVE_FROM_DOCK;
import static com.renlenix.asap.model.DropdownDefault.UNINSTALL;
import static com.renlenix.asap.model.DropdownDefault.UNPIN_FROM_DRAWER;

/**
 * getComponent reports DOCK_DRAWER, so the color lookup in updateColors resolves the drawer's
 * component color.
 */
public class SlideUpFragment extends BaseThemedFragment
{
    /**
     * Preference key that, once true, replaces the drawer setup message with the grid; only
     * setDockDrawerMessageShown writes it.
     */
    private static final String PREF_DOCK_MESSAGE_SHOWN = "pref_dock_message_shown";
    /**
     * Sentinel for mDockDragPosition meaning no dock cell is under the drag; adapter positions are
     * never negative, so it never matches one in DockAdapter.onBindViewHolder.
     */
    private static final int INVALID_POSITION = -1;

    @Inject
    LaunchableUtils mLaunchableUtils;

    @Inject
    RxSharedPreferences mRxPrefs;

    @BindView(R.id.dock)
    RecyclerView mDockRecyclerView;
    @BindView(R.id.drawer)
    RecyclerView mDrawerRecyclerView;
    @BindView(R.id.shadow)
    View mShadow;
    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.setup_text)
    TextView mDrawerSetupText;
    @BindView(R.id.setup_button)
    Button mDrawerSetupButton;
    @BindView(R.id.setup_container)
    LinearLayout mDrawerSetupContainer;
    @BindView(R.id.drawer_container)
    FrameLayout mDrawerContainer;
    /**
     * Receives drag start and end for the whole panel so the dock can enter and leave placeholder
     * mode; per-cell hover and drop are handled by DockOnDragListener.
     */
    @BindView(R.id.drag_view)
    View mDragView;

    @Inject
    NotificationBadgeManager mNotificationBadgeManager;

    private DockAdapter mDockAdapter;
    private DrawerAdapter mDrawerAdapter;

    /**
     * Shadow fades; the fade-out's listener sets the shadow INVISIBLE when it ends, since the fade
     * alone does not change visibility.
     */
    private Animation mHideShadowAnimation;
    private Animation mShowShadowAnimation;
    private Animation mDrawerHideAnimation;
    private Animation mDrawerShowAnimation;

    /**
     * Kept as fields so a reversal in showSlideUpPanelBackground or hideSlideUpPanelBackground can
     * swap their listeners and cancel them mid-run; revealBackground and hideBackground recreate
     * them on each call.
     */
    private Animator mBackgroundHideAnimator;
    private Animator mBackgroundShowAnimator;

    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;
    private IconPackManager.CurrentIconPackChangedListener mCurrentIconPackChangedListener;

    @Inject
    IconPackManager mIconPackManager;

    /**
     * Drag state shared between the drag listeners and DockAdapter: placeholder mode lasts for an
     * apps-list drag, mDockDragPosition is the hovered cell, and mDraggedLaunchable is the item
     * the drop handler saves.
     */
    private boolean mShowDockPlaceholders = false;
    private int mDockDragPosition = INVALID_POSITION;
    private Launchable mDraggedLaunchable = null;

    @Inject
    IconLoader mIconLoader;

    /**
     * Replaced wholesale by the fetch subscriptions on the main thread rather than edited in
     * place; the dock list has one entry per dock column, and null entries are empty slots.
     */
    private List<Launchable> mDockItems = new ArrayList<>();
    private List<Launchable> mDrawerItems = new ArrayList<>();
    /**
     * Volatile because the combineLatest function in fetchDrawer assigns it on a computation
     * thread while the drawer long-press handler reads it on the main thread.
     */
    private volatile List<Launchable> mDrawerPinnedLaunchables = new ArrayList<>();

    @Inject
    SharedPreferences mPrefs;

    @Inject
    SystemBarsLayoutManager mSystemBarsManager;

    @Inject
    ThemeManager mThemeManager;

    private BroadcastReceiver mPackageBroadcastReceiver;

    private Subscription mDockSubscription;
    private Subscription mDrawerSubscription;

    /**
     * Goes HIDDEN to SHOWING to SHOWN through revealBackground, and SHOWN to HIDING to HIDDEN
     * through hideBackground; unanimated requests jump straight to SHOWN or HIDDEN.
     */
    private BackgroundState mBackgroundState = BackgroundState.HIDDEN;
    /**
     * When true, pinned drawer items show their pin marker; cleared when a drag that began in the
     * drawer ends.
     */
    private boolean mShowPinned = false;
    /**
     * Set by openLaunchable; together with the post-resume flag it makes the next drawer show or
     * hide skip its animation (see overrideAnimation).
     */
    private boolean mOverridePendingAnimation = false;
    private boolean mOverridePendingAnimationPostResume = false;

    /**
     * Cached badge mode and notification access that both adapters read while binding;
     * checkNotificationDots compares fresh values against them to decide whether a rebind is
     * needed.
     */
    private ShowNotificationDotsDialog.NotificationDots dots;
    private boolean hasNotificationAccess;

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume because the setup flag, the badge mode and notification
        // access can all change while another screen is in front.
        checkDockDrawMessageShown();
        checkNotificationDots();
        // Marks that a resume has happened; if a launch armed mOverridePendingAnimation before
        // leaving, the next show or hide now runs unanimated.
        mOverridePendingAnimationPostResume = true;

        // Paired with the unregister in onPause, so inset changes are applied only while the
        // fragment is resumed.
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    private void checkNotificationDots() {
        // Reads the badge mode preference, defaulting to OFF; valueOf throws
        // IllegalArgumentException if the stored string names no constant.
        ShowNotificationDotsDialog.NotificationDots dots = ShowNotificationDotsDialog.NotificationDots.valueOf(mPrefs.getString(SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(), ShowNotificationDotsDialog.NotificationDots.OFF.toString()));
        boolean hasNotificationAccess = NotificationUtils.hasNotificationAccess(getContext(), getActivity().getContentResolver());

        // Rebinds both grids only when the mode or the access state differs from the cached pair,
        // e.g. switching DOTS to COUNT, or access being granted while the mode stays DOTS.
        if (!dots.equals(this.dots) || hasNotificationAccess != this.hasNotificationAccess) {
            mDockAdapter.notifyDataSetChanged();
            mDrawerAdapter.notifyDataSetChanged();
        }

        // Stored after the comparison so the next call compares against these values.
        this.dots = dots;
        this.hasNotificationAccess = hasNotificationAccess;
    }

    @Override
    public void onPause() {
        super.onPause();

        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Ends the dock and drawer query streams so their subscribers no longer touch the
        // adapters.
        RxUtils.unsubscribe(mDockSubscription);
        RxUtils.unsubscribe(mDrawerSubscription);

        // Balances registerReceiver in onCreateView; the steps that follow likewise undo
        // registrations made there.
        getActivity().unregisterReceiver(mPackageBroadcastReceiver);

        mIconPackManager.unregister(mCurrentIconPackChangedListener);

        BusProvider.getInstance().unregister(this);
    }

    @SuppressWarnings("PrivateResource")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Injection must come first: everything below uses the injected preferences, managers and
        // loaders.
        AsapApplication.getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_slide_up, container, false);

        // Binds the annotated views before any of them is touched below.
        ButterKnife.bind(this, view);

        // Registers the @Subscribe handlers; the matching unregister is in onDestroy, so events
        // also arrive while the fragment is paused.
        BusProvider.getInstance().register(this);

        // Seeds the cached badge state so the first onResume rebinds only if something changed
        // after creation.
        dots = ShowNotificationDotsDialog.NotificationDots.valueOf(mPrefs.getString(SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(), ShowNotificationDotsDialog.NotificationDots.OFF.toString()));
        hasNotificationAccess = NotificationUtils.hasNotificationAccess(getContext(), getActivity().getContentResolver());

        // Set on the panel-wide drag view so drag start and end are seen even when no dock cell is
        // under the pointer.
        mDragView.setOnDragListener((v, event) -> {

            DragData localState = (DragData)event.getLocalState();

            // Drags without DragData still fall through to return true, which keeps this view
            // receiving that drag's later events.
            if(localState != null)
            {
                DragData.DragSource dragSource = localState.getDragSource();

                switch (event.getAction())
                {
                    case DragEvent.ACTION_DRAG_ENDED:

                        // Once an apps-list drag finishes, dropped or not, placeholder mode ends
                        // and the dragged item and hovered cell are forgotten.
                        if(dragSource == DragData.DragSource.APPS_LIST)
                        {
                            mDockDragPosition = INVALID_POSITION;
                            mDraggedLaunchable = null;
                            mShowDockPlaceholders = false;
                            mDockAdapter.notifyDataSetChanged();
                        }

                        break;
                    case DragEvent.ACTION_DRAG_STARTED:

                        if(dragSource == DragData.DragSource.APPS_LIST)
                        {
                            mShowDockPlaceholders = true;
                            // Stores the dragged item for DockOnDragListener's drop handler, which
                            // runs later in the same drag.
                            mDraggedLaunchable = localState.getLaunchable();
                            mDockAdapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }

            // Returning true for ACTION_DRAG_STARTED is what keeps the platform delivering this
            // drag's later events, including ACTION_DRAG_ENDED.
            return true;
        });

        // Only created here; onResume registers it and onPause removes it.
        mSystemBarsListener = (statusBarHeight, navBarHeight) -> updateLayoutsFromInsetsChanged(statusBarHeight, navBarHeight);

        // Registered here and unregistered in onDestroy; a pack change rebinds both grids, since
        // any icon may differ.
        mCurrentIconPackChangedListener = this::handleIconPackChanged;
        mIconPackManager.register(mCurrentIconPackChangedListener);

        // Load the animations
        mDrawerHideAnimation = AnimationUtils.loadAnimation( getActivity(), R.anim.drawer_slide_down );
        mDrawerShowAnimation = AnimationUtils.loadAnimation( getActivity(), R.anim.drawer_slide_up );
        mShowShadowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mHideShadowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

        // Set animation listeners
        mShowShadowAnimation.setAnimationListener(new SimpleAnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
            }
        });

        // Without this listener the shadow would stay VISIBLE after fading out.
        mHideShadowAnimation.setAnimationListener(new SimpleAnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                mShadow.setVisibility(View.INVISIBLE);
            }
        });

        Resources resources = getActivity().getResources();
        // Drawer height is rows times the icon size, e.g. 2 rows of 192 px icons gives 384 px.
        int drawerRows = resources.getInteger(R.integer.drawer_rows);

        int size = getResources().getDimensionPixelSize(R.dimen.app_icon);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mDrawerRecyclerView.getLayoutParams();
        layoutParams.height = drawerRows * size;
        mDrawerRecyclerView.setLayoutParams(layoutParams);

        // Valid because the height is fixed just above and adapter changes do not resize the view.
        mDrawerRecyclerView.setHasFixedSize(true);

        // The same dock_columns value sets the span count and the spacing decoration for both the
        // drawer and the dock grids.
        int numColums = (getActivity().getResources().getInteger(R.integer.dock_columns));

        mDrawerRecyclerView.addItemDecoration(new ItemDecoration(numColums));
        ErrorFreeGridLayoutManager drawerLayoutManager = new ErrorFreeGridLayoutManager(getActivity(), numColums);
        mDrawerRecyclerView.setLayoutManager(drawerLayoutManager);
        // Adds and removes animate over 300 ms, moves and changes over 400 ms; the dock below uses
        // the same timings.
        mDrawerRecyclerView.getItemAnimator().setAddDuration(300);
        mDrawerRecyclerView.getItemAnimator().setRemoveDuration(300);
        mDrawerRecyclerView.getItemAnimator().setMoveDuration(400);
        mDrawerRecyclerView.getItemAnimator().setChangeDuration(400);

        mDrawerAdapter = new DrawerAdapter();
        // Stable ids come from each launchable's nonDbId, letting the item animator match items
        // across the full rebinds that notifyDataSetChanged causes.
        mDrawerAdapter.setHasStableIds(true);
        mDrawerAdapter.setOnItemClickListener(new RecycleViewOnClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The view holder checks the position against NO_POSITION before calling, so it
                // indexes the current drawer list.
                openLaunchable(mDrawerItems.get(position), view);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Launchable launchable = mDrawerItems.get(position);
                List<DropdownDefault> options = new ArrayList<>();
                Launchable pinnedLaunchable = null;

                // Options are added in display order: INFO first and UNINSTALL last, with the
                // pin-related options between.
                options.add(INFO);

                // Reads the volatile field once so contains and indexOf work on the same list even
                // if fetchDrawer swaps in a new one meanwhile.
                List<Launchable> drawerPinnedLaunchables = mDrawerPinnedLaunchables;
                if (drawerPinnedLaunchables.contains(launchable)) {
                    // indexOf matches by equals, so the menu receives the stored pinned record
                    // rather than the drawer cell itself.
                    pinnedLaunchable = drawerPinnedLaunchables.get(drawerPinnedLaunchables.indexOf(launchable));
                    options.add(UNPIN_FROM_DRAWER);
                } else {
                    // Unpinned items can be hidden or pinned; pinned items can only be unpinned.
                    options.add(HIDE_IN_DOCK_DRAWER);
                    options.add(PIN_TO_DRAWER);
                }

                // CUSTOM_ICON is offered only while an icon pack is selected.
                if (mIconPackManager.getCurrentIconPack() != null) {
                    options.add(CUSTOM_ICON);
                }
                options.add(UNINSTALL);

                BusProvider.getInstance().post(new DropdownMenuShowRequestEvent(launchable,
                        null,
                        pinnedLaunchable,
                        options,
                        ShortcutUtils.getShortcuts(getContext(), launchable),
                        true));

                // After the menu request, the panel's pending slide is cancelled and an animated
                // hide is requested, in that order.
                BusProvider.getInstance().post(new SlideUpPanelCancelRequestEvent());
                BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent(true));
            }
        });

        mDrawerRecyclerView.setAdapter(mDrawerAdapter);
        mDrawerRecyclerView.setOnDragListener((v, event) ->
        {
            DragData localState = (DragData)event.getLocalState();

            if(localState == null)
            {
                // Not our drag event
                return false;
            }

            switch (event.getAction())
            {
                case DragEvent.ACTION_DRAG_ENTERED:


                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DRAG_ENDED:

                    // Only drags that began in the drawer clear the pin markers when they end.
                    if(localState.getDragSource() == DragData.DragSource.DRAWER)
                    {
                        mShowPinned = false;
                        mDrawerAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }

            // True keeps the drawer receiving the rest of any DragData drag.
            return true;
        });

        RelativeLayout.LayoutParams dockParams = (RelativeLayout.LayoutParams)mDockRecyclerView.getLayoutParams();
        // The dock is exactly one icon tall, a single row.
        dockParams.height = size;
        mDockRecyclerView.setLayoutParams(dockParams);

        mDockRecyclerView.setHasFixedSize(true);

        mDockRecyclerView.addItemDecoration(new ItemDecoration(numColums));

        ErrorFreeGridLayoutManager dockLayoutManager = new ErrorFreeGridLayoutManager(getActivity(), numColums);
        mDockRecyclerView.setLayoutManager(dockLayoutManager);

        mDockRecyclerView.getItemAnimator().setAddDuration(300);
        mDockRecyclerView.getItemAnimator().setRemoveDuration(300);
        mDockRecyclerView.getItemAnimator().setMoveDuration(400);
        mDockRecyclerView.getItemAnimator().setChangeDuration(400);

        mDockAdapter = new DockAdapter();
        mDockAdapter.setHasStableIds(true);
        mDockAdapter.setOnItemClickListener(new RecycleViewOnClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                openLaunchable(mDockItems.get(position), view);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Empty dock slots hold null; long-pressing one does nothing.
                Launchable launchable = mDockItems.get(position);

                if (launchable != null) {
                    List<DropdownDefault> options = new ArrayList<>();
                    options.add(INFO);
                    // Dock items get REMOVE_FROM_DOCK in place of the drawer's hide and pin
                    // options.
                    options.add(REMOVE_FROM_DOCK);
                    if (mIconPackManager.getCurrentIconPack() != null) {
                        options.add(CUSTOM_ICON);
                    }
                    options.add(UNINSTALL);

                    BusProvider.getInstance().post(new DropdownMenuShowRequestEvent(
                            launchable,
                            null,
                            null,
                            options,
                            ShortcutUtils.getShortcuts(getContext(), launchable),
                            true));

                    // Show all the other background items
                    BusProvider.getInstance().post(new DropdownMenuShowBackgroundRequestEvent());
                    BusProvider.getInstance().post(new SlideUpPanelCancelRequestEvent());
                    BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent(true));
                }
            }
        });

        // One DockOnDragListener instance is attached to every dock cell in onBindViewHolder, so
        // its dropped flag is shared by all cells.
        mDockAdapter.setOnDragListener(new DockOnDragListener());
        mDockRecyclerView.setAdapter(mDockAdapter);

        // Create package broadcast receiver
        mPackageBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Any install, replacement or removal re-runs both queries, since an app in either
                // grid may have appeared or gone.
                installedPackagesChanged();
            }
        };

        // Create intent filter that only deals with package stuff
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with no data scheme matches no
        // intent that has data, so without this line the receiver would never fire.
        packageFilter.addDataScheme("package");

        // Register broadcast receiver for package changes
        getActivity().registerReceiver(mPackageBroadcastReceiver, packageFilter);

        // Initial loads; each fetch drops any running stream of its own before subscribing.
        fetchDock();
        fetchDrawer();

        // Setup button
        int accentColor = mThemeManager.getAccentColor(getActivity());
        // MULTIPLY tints the button's existing background with the theme accent.
        mDrawerSetupButton.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        mDrawerSetupButton.setOnClickListener(v -> setDockDrawerMessageShown());

        updateColors();

        return view;
    }

    private void openLaunchable(Launchable launchable, View view) {
        // Empty dock slots pass null: nothing launches, but the flags are still set and the panel
        // still hides after 350 ms.
        if (launchable != null) {
            launchable.launch(getActivity(), view);
        }

        // Arms the animation override and clears the resume flag, so the next show or hide skips
        // its animation only after a resume that follows this launch.
        mOverridePendingAnimation = true;
        mOverridePendingAnimationPostResume = false;

        // Delay the hiding to let the animation happen
        new Handler().postDelayed( () -> BusProvider.getInstance().post(new SlideUpPanelHideRequestEvent( true )), 350);
    }

    /**
     * The new pack itself is not used; rebinding calls IconLoader.loadIcon again for every cell.
     */
    private void handleIconPackChanged(IconPack pack) {
        mDockAdapter.notifyDataSetChanged();
        mDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateColors()
    {
        super.updateColors();

        // Resolves the drawer component's configured color through the theme manager and paints
        // the panel background with it.
        int backgroundColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(),
                mQuickThemeManager.getComponentColor(getComponent()));
        // black_87 text on a light background, white_87 otherwise, so the setup text contrasts
        // with the background.
        int textColorId = ColorUtil.isColorLight(backgroundColor) ? R.color.black_87 : R.color.white_87;

        mDrawerSetupText.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
        mBackground.setBackgroundColor(backgroundColor);
    }

    private void checkDockDrawMessageShown()
    {
        // Until the message is dismissed, the setup prompt shows and the grid is INVISIBLE, which
        // keeps its layout space.
        if (mPrefs.getBoolean(PREF_DOCK_MESSAGE_SHOWN, false))
        {
            mDrawerSetupContainer.setVisibility(View.GONE);
            mDrawerRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            mDrawerSetupContainer.setVisibility(View.VISIBLE);
            mDrawerRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    private void setDockDrawerMessageShown()
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(PREF_DOCK_MESSAGE_SHOWN, true);
        // apply writes the flag asynchronously; the views below switch at once without waiting for
        // the write.
        editor.apply();

        mDrawerSetupContainer.setVisibility(View.GONE);
        mDrawerRecyclerView.setVisibility(View.VISIBLE);

        // Show drawer when grid appears
        onShowDrawer(new DrawerShowRequestEvent(true));
    }

    private void installedPackagesChanged()
    {
        fetchDock();
        fetchDrawer();
    }

    @Subscribe
    public void onRemoveFromDockRequest(final DockRemoveLaunchableRequestEvent event) {
        // We need to remove the launchable from the dock
        Launchable launchable = event.getLaunchable();
        // Deletion runs asynchronously; this handler does not touch mDockItems itself.
        launchable.asyncDelete();
    }

    @Subscribe
    public void onDrawerHideLaunchableRequest(DrawerLaunchableHideRequestEvent event) {
        Launchable launchable = event.launchable;
        // Hiding is stored as a record with the hidden type; fetchDrawer leaves out any cell found
        // in the hidden list.
        launchable.type = Launchable.TYPE_DOCK_DRAWER_HIDDEN;
        launchable.asyncSaveOrUpdate();

        String toastMessage = launchable.label + " hidden in dock drawer";
        Toast toast = Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Subscribe
    public void onDrawerUnhideLaunchableRequest(DrawerLaunchableUnhideRequestEvent event) {
        Launchable launchable = event.launchable;
        // Unhiding deletes the hidden-type record rather than changing its type; unpinning below
        // does the same.
        launchable.asyncDelete();

        String toastMessage = launchable.label + " unhidden in dock drawer";
        Toast toast = Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Subscribe
    public void onDrawerPinLaunchableRequest(DrawerPinLaunchableRequestEvent event) {
        Launchable launchable = event.launchable;
        // Clears the id to -1, as the dock drop does for an empty slot, before saving with the
        // pinned type.
        launchable.id = -1L;
        launchable.type = Launchable.TYPE_DOCK_DRAWER_PINNED;
        launchable.asyncSaveOrUpdate();

        String toastMessage = launchable.label + " pinned to dock drawer";
        Toast toast = Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Subscribe
    public void onDrawerUnpinLaunchableRequest(DrawerUnpinLaunchableRequestEvent event) {
        Launchable launchable = event.launchable;
        launchable.asyncDelete();

        String toastMessage = launchable.label + " unpinned from dock drawer";
        Toast toast = Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Subscribe
    public void onShowDrawer(DrawerShowRequestEvent event) {
        boolean animate = event.animate;

        // Right after returning from a launched app the show is forced unanimated and the override
        // consumed.
        if(overrideAnimation()) {
            animate = false;
            mOverridePendingAnimation = false;
        }

        if(animate) {
            mDrawerContainer.startAnimation(mDrawerShowAnimation);
        } else {
            // Stops any running shadow fade before the direct visibility changes in
            // showSlideUpPanelBackground, so a fade's end callback cannot override them later.
            mShowShadowAnimation.cancel();
            mHideShadowAnimation.cancel();
        }

        // Cleared even when animating, so the override affects at most one show or hide.
        mOverridePendingAnimation = false;
        mDrawerContainer.setVisibility(View.VISIBLE);

        // Passes the possibly forced flag so the background follows the same choice as the drawer.
        showSlideUpPanelBackground(animate);
    }

    public boolean overrideAnimation() {
        // True only between a launch and the next show or hide after a resume: openLaunchable sets
        // the first flag and clears the second, onResume sets the second.
        return mOverridePendingAnimation && mOverridePendingAnimationPostResume;
    }

    @Subscribe
    public void onHideDrawer(DrawerHideRequestEvent requestEvent) {
        boolean animate = requestEvent.animate;

        // Same forced-unanimated rule as onShowDrawer.
        if(overrideAnimation()) {
            animate = false;
            mOverridePendingAnimation = false;
        }

        if(animate) {
            mDrawerContainer.startAnimation(mDrawerHideAnimation);
        } else {
            mShowShadowAnimation.cancel();
            mHideShadowAnimation.cancel();
        }

        mOverridePendingAnimation = false;
        // INVISIBLE rather than GONE keeps the container's layout space.
        mDrawerContainer.setVisibility(View.INVISIBLE);

        hideSlideUpPanelBackground(animate);
    }

    private void showShadow()
    {
        // Guards against calls from animator callbacks that finish after the fragment has
        // detached.
        if (getActivity() != null) {
            // Ends any running fade first, so a fade-out's end listener hides the shadow before it
            // is made visible rather than after.
            mShadow.clearAnimation();
            mShadow.setVisibility(View.VISIBLE);
            mShadow.startAnimation(mShowShadowAnimation);
        }
    }

    private void hideShadow()
    {
        if (getActivity() != null) {
            mShadow.clearAnimation();
            mShadow.startAnimation(mHideShadowAnimation);
        }
    }

    private void showSlideUpPanelBackground(boolean animate) {
        // Animation also needs the fragment attached; otherwise both views are shown at once.
        boolean animateBackground = animate && isAdded();

        // If we don't want to animate, or the fragment isn't added, just immediately show the views
        if (animateBackground) {
            // HIDDEN starts a reveal, SHOWN and SHOWING need nothing, and HIDING reverses the
            // running hide.
            switch (mBackgroundState) {
                case HIDDEN:
                    revealBackground();
                    break;
                case SHOWN:
                    break;
                case HIDING:
                    // The hide animator's listeners are swapped for one that completes the hide
                    // and then reveals; cancel ends the animator, which calls onAnimationEnd on
                    // that listener, so the reveal starts right away.
                    mBackgroundHideAnimator.removeAllListeners();
                    mBackgroundHideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mBackgroundState = BackgroundState.HIDDEN;
                            mBackground.setVisibility(View.INVISIBLE);

                            revealBackground();
                        }
                    });
                    mBackgroundHideAnimator.cancel();
                    break;
                case SHOWING:
                    break;
            }
        } else {
            // Unanimated or detached: both views become visible and the state jumps to SHOWN.
            mShadow.setVisibility(View.VISIBLE);
            mBackground.setVisibility(View.VISIBLE);

            mBackgroundState = BackgroundState.SHOWN;
        }
    }

    private void hideSlideUpPanelBackground(boolean animate) {
        boolean animateBackground = animate && isAdded();

        if (animateBackground) {
            // Mirror of the show switch: SHOWN starts a hide, HIDDEN and HIDING need nothing,
            // SHOWING reverses the running reveal.
            switch (mBackgroundState) {
                case HIDDEN:
                    break;
                case SHOWN:
                    hideBackground();
                    break;
                case HIDING:
                    break;
                case SHOWING:
                    // Replaces the reveal's listeners with one that records SHOWN, shows the
                    // shadow and then starts the hide; cancelling fires it immediately.
                    mBackgroundShowAnimator.removeAllListeners();
                    mBackgroundShowAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mBackgroundState = BackgroundState.SHOWN;

                            showShadow();
                            hideBackground();
                        }
                    });
                    mBackgroundShowAnimator.cancel();
                    break;
            }
        } else {
            // Unanimated or detached: both views hide at once and the state jumps to HIDDEN.
            mShadow.setVisibility(View.INVISIBLE);
            mBackground.setVisibility(View.INVISIBLE);

            mBackgroundState = BackgroundState.HIDDEN;
        }
    }

    private void hideBackground() {
        try {
            // Set before the animator is built so a show request during the hide sees HIDING and
            // reverses it.
            mBackgroundState = BackgroundState.HIDING;

            // The circle is centred at the view's horizontal middle and at top plus bottom
            // vertically, with radius equal to the width; e.g. left 0, right 1080, top 0, bottom
            // 600 gives centre (540, 600) and radius 1080, shrinking to 0 over 600 ms.
            int cx = (mBackground.getLeft() + mBackground.getRight()) / 2;
            int cy = mBackground.getTop() + mBackground.getBottom();
            int radius = mBackground.getWidth();

            mBackgroundHideAnimator = ViewAnimationUtils.createCircularReveal(mBackground, cx, cy, radius, 0);
            mBackgroundHideAnimator.setDuration(600);
            mBackgroundHideAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A reversal replaces this listener before cancelling, so this runs only when
                    // the hide is allowed to finish.
                    mBackground.setVisibility(View.INVISIBLE);
                    mBackgroundState = BackgroundState.HIDDEN;
               }
            });
            // The shadow fades out while the background shrinks.
            hideShadow();
            mBackgroundHideAnimator.start();
        } catch (IllegalStateException error) {
            // If the reveal cannot be created or started, for example on a detached view, the
            // background is hidden at once and the state set to match.
            mBackground.setVisibility(View.INVISIBLE);
            mBackgroundState = BackgroundState.HIDDEN;
        }
    }

    private void revealBackground() {
        // Does nothing when detached, leaving the state as it was.
        if (isAdded()) {
                mBackgroundState = BackgroundState.SHOWING;

                // Same centre and radius as hideBackground, but the circle grows from 0 to the
                // width over 350 ms.
                int cx = (mBackground.getLeft() + mBackground.getRight()) / 2;
                int cy = mBackground.getTop() + mBackground.getBottom();
                int radius = mBackground.getWidth();

                mBackgroundShowAnimator = ViewAnimationUtils.createCircularReveal(mBackground, cx, cy, 0, radius);
                mBackgroundShowAnimator.setDuration(350);
                mBackgroundShowAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBackgroundState = BackgroundState.SHOWN;

                        // The shadow fades in only after the reveal completes.
                        showShadow();
                    }
                });
                // Made visible before start so the reveal is drawn from its first frame.
                mBackground.setVisibility(View.VISIBLE);
                mBackgroundShowAnimator.start();
        }
    }

    private enum BackgroundState {
        HIDING,
        HIDDEN,
        SHOWING,
        SHOWN
    }

    private void fetchDock()
    {
        LaunchablesDao launchablesDao = new LaunchablesDao();

        // Drops the previous stream so repeated fetches from package broadcasts do not stack
        // subscribers.
        RxUtils.unsubscribe(mDockSubscription);
        // bindSupportFragment ties delivery to this fragment; with the schedulers below the query
        // runs on the io scheduler and items arrive on the main thread.
        mDockSubscription = AppObservable.bindSupportFragment(this, launchablesDao.getDockLaunchables())
                .map(query -> launchablesDao.extractLaunchablesMapFromCursor(query.run()))

                // Reorganize into the list format we need
                .map(launchables -> {
                    // Builds exactly one entry per dock column by looking up indexes 0 to
                    // numColumns-1, so slot i holds the entry found for i; null entries become
                    // empty slots in DockAdapter.
                    List<Launchable> dockItems = new ArrayList<>();
                    int numColumns = getActivity().getResources().getInteger(R.integer.dock_columns);

                    for (int i = 0; i < numColumns; i++)
                    {
                        dockItems.add(launchables.get(i));
                    }

                    return dockItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items ->
                {
                    // Replaced wholesale and rebound; the badge manager then gets the new dock
                    // set.
                    mDockItems = items;
                    mDockAdapter.notifyDataSetChanged();

                    mNotificationBadgeManager.onDockLaunchablesChanged(mDockItems);
                });
    }

    private void fetchDrawer() {
        LaunchablesDao launchablesDao = new LaunchablesDao();

        // Fetch pinned Launchables from database
        Observable<List<Launchable>> pinnedLaunchablesObservable = launchablesDao.getPinnedLaunchablesForDockDrawer()
                .map(query -> launchablesDao.extractLaunchablesListFromCursor(query.run()));

        // Fetch hidden Launchables from database
        Observable<List<Launchable>> hiddenLaunchablesObservable = launchablesDao.getHiddenLaunchablesForDockDrawer()
                .map(query -> launchablesDao.extractLaunchablesListFromCursor(query.run()));

        // Fetch Launchables from database
        Observable<List<Launchable>> launchablesObservable = launchablesDao.getLaunchablesForDockDrawer()
                .map(query -> launchablesDao.extractLaunchablesListFromCursor(query.run()));

        LaunchesDao launchesDao = new LaunchesDao();

        // Fetch Launches from database
        Observable<List<Launch>> launchesObservable = launchesDao.getGroupedLaunches()
                .map(query -> launchesDao.extractLaunchesFromCursor(query.run()));

        // combineLatest emits only once all four sources have emitted, then again on each later
        // emission from any one of them.
        Observable<List<Launchable>> combined = Observable.combineLatest(pinnedLaunchablesObservable, hiddenLaunchablesObservable,
                launchablesObservable, launchesObservable,
                // Combine together the four Observables from above.
                (pinnedLaunchables, hiddenLaunchables, launchables, launches) -> {
                    // Rebuilt on every emission of any of the four sources. The pinned flag set
                    // here is what DrawerAdapter uses for its pin marker, and the long-click menu
                    // reads this list, which is built anew and then swapped in.
                    List<Launchable> drawerPinnedLaunchables = new ArrayList<>();

                    for (Launchable pinnedLaunchable : pinnedLaunchables) {
                        // Null pinned records are skipped.
                        if (pinnedLaunchable != null) {
                            pinnedLaunchable.pinned = true;
                            drawerPinnedLaunchables.add(pinnedLaunchable);
                        }
                    }
                    mDrawerPinnedLaunchables = drawerPinnedLaunchables;

                    List<Launchable> drawerItems = new ArrayList<>();
                    List<Launchable> cells = new ArrayList<>();

                    // Candidates are queued in priority order: pinned first, then launched apps by
                    // frequency, then defaults.
                    cells.addAll(mDrawerPinnedLaunchables);

                    // Sort the Launches by launch count, most frequent first
                    Collections.sort(launches, (l1, l2) -> {
                         // Ties on count fall back to package-name order; e.g. a:9, b:9, c:5 sorts
                         // as a, b, c, while c:12 would come first.
                         if (l1.count == l2.count) {
                             return l1.packageName.compareTo(l2.packageName);
                         } else {
                             return l1.count < l2.count ? 1 : -1;
                         }
                    });

                    // Convert the launches into launchables
                    for (Launch launch : launches) {
                        // Any null result is skipped by the fill loop below.
                        Launchable launchable = mLaunchableUtils.createLaunchable(launch.packageName, launch.activityName);
                        cells.add(launchable);
                    }

                    // Figure out how many Launchables we need
                    int numColumns = getActivity().getResources().getInteger(R.integer.drawer_columns);
                    int numRows = getActivity().getResources().getInteger(R.integer.drawer_rows);
                    // Capacity is drawer_columns times drawer_rows, e.g. 5 by 2 gives 10 cells.
                    int numLaunchblesNeeded = numColumns * numRows;

                    // Fill up with the default launchables
                    cells.addAll(mLaunchableUtils.getDefaultLaunchables());

                    // Put all of them together in order and return them
                    for (Launchable cell : cells) {
                        if (cell == null) {
                            continue;
                        }

                        // Do we have enough apps to fill the drawer yet?
                        if (drawerItems.size() >= numLaunchblesNeeded) {
                            break;
                        }

                        // contains uses Launchable.equals; e.g. with 10 needed, 2 pinned and 12
                        // launched apps, the pinned two come first, then launched apps until 10
                        // are taken, skipping repeats, hidden items and anything in the third
                        // query's list, and defaults are reached only if fewer than 10 qualify.
                        if (!launchables.contains(cell) && !drawerItems.contains(cell) && !hiddenLaunchables.contains(cell)) {
                            drawerItems.add(cell);
                        }
                    }

                    return drawerItems;
                });

        // Replaces any earlier stream, as fetchDock does.
        RxUtils.unsubscribe(mDrawerSubscription);
        mDrawerSubscription = AppObservable.bindSupportFragment(this, combined)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items ->
                {
                    mDrawerItems = items;
                    mDrawerAdapter.notifyDataSetChanged();

                    mNotificationBadgeManager.onDrawerLaunchablesChanged(mDrawerItems);
                }, error -> {
                    Timber.e(error, "Unable to get launchables for dock drawer");
                });
    }

    @Override
    protected Component getComponent()
    {
        return Component.DOCK_DRAWER;
    }

    private void updateLayoutsFromInsetsChanged(int statusBarHeight, int navBarHeight) {
        // Only bottom padding is applied, keeping drawer cells above the navigation bar; the
        // status bar height is not used.
        mDrawerContainer.setPadding(0, 0, 0, navBarHeight);
    }

    /**
     * Binds mDrawerItems to icon cells; clicks and long presses go to the listener set in
     * onCreateView.
     */
    class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder>
    {
        private RecycleViewOnClickListener mOnClickListener;

        public void setOnItemClickListener(RecycleViewOnClickListener onClickListener)
        {
            mOnClickListener = onClickListener;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_icon, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position)
        {
            // Each visibility is set on every bind because view holders are reused for different
            // items.
            Launchable launchable = mDrawerItems.get(position);
            mIconLoader.loadIcon(launchable, holder.mIcon);

            // The pin marker needs both the pinned flag set in fetchDrawer and mShowPinned.
            if (launchable.pinned && mShowPinned) {
                holder.mPinned.setVisibility(View.VISIBLE);
            } else {
                holder.mPinned.setVisibility(View.GONE);
            }

            holder.mCount.setVisibility(View.GONE);
            holder.mDot.setVisibility(View.GONE);

            // Badges need notification access and a badge for the item: DOTS tints the dot with
            // the badge color, COUNT shows the number on a tinted background, OFF shows nothing.
            if (hasNotificationAccess) {
                Badge badge = mNotificationBadgeManager.getDrawerBadge(launchable);

                if (badge != null) {
                    switch (dots) {
                        case OFF:
                            break;
                        case DOTS:
                            holder.mDot.setVisibility(View.VISIBLE);
                            holder.mDot.getBackground().setColorFilter(badge.color, PorterDuff.Mode.SRC);
                            break;
                        case COUNT:
                            holder.mCount.setVisibility(View.VISIBLE);
                            holder.mCount.setText(String.valueOf(badge.number));
                            holder.mCount.getBackground().setColorFilter(badge.color, PorterDuff.Mode.SRC);
                            break;
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return mDrawerItems.size();
        }

        @Override
        public long getItemId(int position)
        {
            // nonDbId backs the stable ids enabled in onCreateView.
            return mDrawerItems.get(position).nonDbId;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.app_icon_root)
            FrameLayout mRoot;
            @BindView(R.id.icon)
            ImageView mIcon;
            @BindView(R.id.pinned)
            ImageView mPinned;
            @BindView(R.id.count)
            TextView mCount;
            @BindView(R.id.dot)
            View mDot;

            public ViewHolder(View view)
            {
                super(view);

                ButterKnife.bind(this, view);

                view.setOnClickListener(v -> {
                    // Checking for NO_POSITION ignores taps on a holder whose item was removed or
                    // not yet laid out, rather than indexing a stale list.
                    if(getDrawerAdapter().mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getDrawerAdapter().mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });

                view.setOnLongClickListener(v -> {
                    if(getDrawerAdapter().mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getDrawerAdapter().mOnClickListener.onItemLongClick(v, getAdapterPosition());
                    }

                    // Consuming the long press stops a click from following it.
                    return true;
                });
            }

            /**
             * Gives the lambdas above access to the enclosing adapter's listener field.
             */
            private DrawerAdapter getDrawerAdapter() { return DrawerAdapter.this; }
        }
    }

    class DockAdapter extends RecyclerView.Adapter<DockAdapter.ViewHolder>
    {
        private RecycleViewOnClickListener mOnClickListener;
        private View.OnDragListener mOnDragListener;

        public void setOnItemClickListener(RecycleViewOnClickListener onClickListener)
        {
            mOnClickListener = onClickListener;
        }

        void setOnDragListener(View.OnDragListener onDragListener)
        {
            mOnDragListener = onDragListener;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_icon, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position)
        {
            // Everything starts INVISIBLE so a recycled cell does not keep another slot's icon,
            // badge or placeholder.
            holder.mIcon.setVisibility(View.INVISIBLE);
            holder.mCount.setVisibility(View.INVISIBLE);
            holder.mDot.setVisibility(View.INVISIBLE);
            holder.mAvailablePosition.setVisibility(View.INVISIBLE);

            Launchable launchable = mDockItems.get(position);

            // During an apps-list drag every cell shows its placeholder; the hovered cell previews
            // the dragged item at full opacity, occupied cells show their icon at 0.9 alpha and
            // empty ones a cleared image.
            if(mShowDockPlaceholders)
            {
                holder.mAvailablePosition.setVisibility(View.VISIBLE);
                holder.mIcon.setVisibility(View.VISIBLE);

                if(mDockDragPosition == position)
                {
                    mIconLoader.loadIcon(mDraggedLaunchable, holder.mIcon);

                    holder.mIcon.setAlpha(1.0f);
                }
                else
                {
                    if(launchable == null)
                    {
                        holder.mIcon.setImageBitmap(null);
                    }
                    else
                    {
                        mIconLoader.loadIcon(launchable, holder.mIcon);

                        holder.mIcon.setAlpha(0.9f);
                    }
                }
            }
            else if(launchable != null)
            {
                // Outside a drag, occupied slots show their icon at full opacity plus any badge,
                // by the same rules as the drawer; empty slots keep everything invisible.
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mIcon.setAlpha(1.0f);

                mIconLoader.loadIcon(launchable, holder.mIcon);

                if (hasNotificationAccess) {
                    Badge badge = mNotificationBadgeManager.getDockBadge(launchable);

                    if (badge != null) {
                        switch (dots) {
                            case OFF:
                                break;
                            case DOTS:
                                holder.mDot.setVisibility(View.VISIBLE);
                                holder.mDot.getBackground().setColorFilter(badge.color, PorterDuff.Mode.SRC);
                                break;
                            case COUNT:
                                holder.mCount.setVisibility(View.VISIBLE);
                                holder.mCount.setText(String.valueOf(badge.number));
                                holder.mCount.getBackground().setColorFilter(badge.color, PorterDuff.Mode.SRC);
                                break;
                        }
                    }
                }
            }

            if(mOnDragListener != null)
            {
                // Attached on each bind so every cell view, new or recycled, gets the shared
                // listener.
                holder.mRoot.setOnDragListener(mOnDragListener);
            }
        }

        @Override
        public int getItemCount()
        {
            return mDockItems.size();
        }

        @Override
        public long getItemId(int position)
        {
            // Empty slots report id 0.
            return mDockItems.get(position) != null ? mDockItems.get(position).nonDbId : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.app_icon_root)
            FrameLayout mRoot;
            @BindView(R.id.icon)
            ImageView mIcon;
            @BindView(R.id.available_position)
            View mAvailablePosition;
            @BindView(R.id.count)
            TextView mCount;
            @BindView(R.id.dot)
            View mDot;

            public ViewHolder(View view)
            {
                super(view);

                ButterKnife.bind(this, view);
                view.setOnClickListener(v -> {
                    if(getDockAdapter().mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getDockAdapter().mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });

                view.setOnLongClickListener(v -> {
                    if(getDockAdapter().mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getDockAdapter().mOnClickListener.onItemLongClick(v, getAdapterPosition());
                    }

                    return true;
                });
            }

            private DockAdapter getDockAdapter() { return DockAdapter.this; }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Subscribe
    public void onNotificationsChanged(NotificationsChangedEvent updateEvent) {
        // Requires API 26; forwards the notifications and ranking map to the badge manager. The
        // two handlers below rebind a grid when its badges-updated event arrives.
        mNotificationBadgeManager.onNotificationsUpdated(updateEvent.sbns, updateEvent.rankingMap);
    }

    @Subscribe
    public void onDockBadgesUpdated(DockBadgesUpdatedEvent updateEvent) {
        mDockAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onDrawerBadgesUpdated(DrawerBadgesUpdatedEvent updateEvent) {
        mDrawerAdapter.notifyDataSetChanged();
    }

    private class ItemDecoration extends RecyclerView.ItemDecoration
    {
        int numColums;

        ItemDecoration(int numColums)
        {
            this.numColums = numColums;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Read on each call, so spacing follows the grid's current measured width.
            int screenWidth = parent.getMeasuredWidth();
            int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon);

            // Splits the spare width evenly around each icon: e.g. width 1080, icon 192 and 5
            // columns give (1080 - 960) / 10 = 12 px left and right, so each cell spans 216 px,
            // one fifth of the width.
            outRect.left = (screenWidth - (iconSize * numColums))/ (2 * numColums);
            outRect.right = outRect.left;
        }
    }

    private class DockOnDragListener implements View.OnDragListener
    {
        /**
         * Shared by every dock cell: set false when a drag starts and true on any drop onto a
         * cell.
         */
        private boolean dropped = false;

        @Override
        public boolean onDrag(View view, DragEvent event)
        {
            boolean dragEventHandled = false;

            DragData localState = (DragData)event.getLocalState();

            if(localState == null)
            {
                // Not our drag event
                return dragEventHandled;
            }

            DragData.DragSource dragSource = localState.getDragSource();
            // The cell's layout position is the dock slot index used for the hover preview and
            // when saving.
            int position = mDockRecyclerView.getChildLayoutPosition(view);

            switch (event.getAction())
            {
                case DragEvent.ACTION_DRAG_ENTERED:

                    if(dragSource == DragData.DragSource.APPS_LIST)
                    {
                        // Entering a cell during an apps-list drag moves the preview to that slot;
                        // exiting clears it.
                        mDockDragPosition = position;

                        mDockAdapter.notifyDataSetChanged();
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    if(dragSource == DragData.DragSource.APPS_LIST)
                    {
                        mDockDragPosition = INVALID_POSITION;
                        mDockAdapter.notifyDataSetChanged();
                    }

                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    dropped = false;
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // A drag that ends without a drop on any dock cell asks for the dropdown
                    // background again.
                    if (!dropped) {
                        BusProvider.getInstance().post(new DropdownMenuShowBackgroundRequestEvent());
                    }
                    break;

                case DragEvent.ACTION_DROP:

                    if(dragSource == DragData.DragSource.APPS_LIST)
                    {
                        // Save this launchable to the database
                        Launchable dockLaunchable = mDockItems.get(position);

                        // The dragged item takes the occupant's id, or -1 for an empty slot,
                        // before being saved with the dock type and this slot's position.
                        if(dockLaunchable != null)
                        {
                            mDraggedLaunchable.id = dockLaunchable.id;
                        }
                        else
                        {
                            mDraggedLaunchable.id = -1L;
                        }

                        mDraggedLaunchable.type = Launchable.TYPE_DOCK;
                        mDraggedLaunchable.position = position;
                        mDraggedLaunchable.asyncSaveOrUpdate();

                        // After saving, the dropdown menu is asked to hide.
                        BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
                    }

                    // Set for any DragData drop whatever its source, so ACTION_DRAG_ENDED does not
                    // repost the background request.
                    dropped = true;
                    break;

                default:
                    break;
            }

            // Returning true keeps this cell receiving the drag's later events.
            return true;
        }
    }
}
