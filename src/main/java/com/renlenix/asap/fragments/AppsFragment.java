/*
 * Shows the installed apps as a searchable vertical list with an A-to-Z jump index, and turns
 * taps, long presses and drags on a row into launches, bus events and drag operations.
 * populateLaunchables joins the database's hidden-app entries with the installed-app list and
 * stores the all, hidden and non-hidden lists in fields. It then publishes a filtered list into
 * mLaunchables, which AppsAdapter reads directly; the debounced search pipeline replaces the same
 * field. The three dock loaders fill lists that only the long-press menu consults. Queries, the
 * package receiver and the icon-pack listener are started in onCreateView and released in
 * onDestroy, while the bus and system-bar listeners are attached only between onResume and
 * onPause.
 */
package com.renlenix.asap.fragments;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.apps.AppDrawerHideAppRequest;
import com.renlenix.asap.bus.events.apps.AppDrawerUnhideAppRequest;
import com.renlenix.asap.bus.events.apps.AppFilterHideRequestEvent;
import com.renlenix.asap.bus.events.az.AzIndexerChangedEvent;
import com.renlenix.asap.bus.events.az.AzIndexerStartedEvent;
import com.renlenix.asap.bus.events.az.AzIndexerStoppedEvent;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuShowRequestEvent;
import com.renlenix.asap.bus.events.pager.ShowCardRequestEvent;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.model.DragData;
import com.renlenix.asap.model.DropdownDefault;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.ScaleShadowBuilder;
import com.renlenix.asap.util.ShortcutUtils;
import com.renlenix.asap.util.SimpleAnimationListener;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.UnitUtils;
import com.renlenix.asap.util.iconpacks.IconPack;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;
import com.renlenix.asap.views.EditTextBackEvent;
import com.squareup.otto.Subscribe;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.widget.WidgetObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Displays the list of installed apps.
 */
public class AppsFragment extends BaseThemedFragment {

    /**
     * Animation state of the search box. showSearchContainer acts only from HIDDEN or HIDING, and
     * hideSearchContainer only from SHOWN or SHOWING, so repeated scroll callbacks in one
     * direction start at most one animation.
     */
    private enum SearchBoxState {
        SHOWN, HIDDEN, SHOWING, HIDING
    }

    @Inject
    IconPackManager mIconPackManager;
    @Inject
    ThemeManager mThemeManager;

    @Inject
    IconLoader mIconLoader;

    @Inject
    LaunchableUtils mLaunchableUtils;

    @Inject
    SystemBarsLayoutManager mSystemBarsManager;
    
    @Inject
    SharedPreferences mPrefs;

    @BindView(R.id.root)
    RelativeLayout mRoot;

    @BindView(R.id.apps_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_container)
    FrameLayout mSearchContainer;

    @BindView(R.id.search_input)
    EditTextBackEvent mSearchInput;

    @BindView(R.id.search_clear_button)
    ImageView mSearchClearButton;

    @BindView(R.id.footer_container)
    LinearLayout mFooterContainer;

    @BindView(R.id.play_store_button)
    TextView mGotoPlayStore;

    @BindView(R.id.a_to_z_container)
    FrameLayout mAZContainer;

    @BindView(R.id.a_to_z_section_overlay)
    TextView mAZSectionOverlayView;

    @BindView(R.id.spinner)
    ProgressBar mSpinner;

    /**
     * Dock lists, each filled by its own loader below and read only when a row is long-pressed to
     * pick the pin, unpin and dock-unhide menu entries. The loaders replace these lists rather
     * than mutating them.
     */
    private List<Launchable> mDockLaunchables = new ArrayList<>();
    private List<Launchable> mDockHiddenLaunchables = new ArrayList<>();
    private List<Launchable> mDockPinnedLaunchables = new ArrayList<>();

    /**
     * Set together inside the combiner of populateLaunchables, off the main thread. The search
     * pipeline reads them on the computation scheduler, and the long-press and unhide handlers
     * read them on the main thread. Each load assigns new lists, so readers see either the old set
     * or the new one.
     */
    private List<Launchable> mAllLaunchables = new ArrayList<>();
    private List<Launchable> mNonHiddenLaunchables = new ArrayList<>();
    private List<Launchable> mHiddenLaunchables = new ArrayList<>();

    /**
     * The list the adapter shows. Both populateLaunchables and the search pipeline assign it, each
     * followed by notifyDataSetChanged on the main thread.
     */
    private List<Launchable> mLaunchables = new ArrayList<>();

    private LaunchablesDao mLaunchablesDao;

    private AppsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Starts as SHOWN, so the first downward scroll runs the hide animation and the first upward
     * scroll does nothing.
     */
    private SearchBoxState mSearchBoxState = SearchBoxState.SHOWN;

    private IconPackManager.CurrentIconPackChangedListener mCurrentIconPackChangedListener;

    /**
     * Written by updateColors and read by onBindViewHolder for every bound row.
     */
    private int mColorAppName = Color.TRANSPARENT;

    private BroadcastReceiver mPackageBroadcastReceiver;

    private Subscription mLaunchablesSubscription;
    private Subscription mDockSubscription;
    private Subscription mDockPinnedSubscription;
    private Subscription mDockHiddenSubscription;

    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_apps, container, false);
        // Views are bound before injection and before any use below, because the listeners,
        // pipelines and updateColors all touch the bound views.
        ButterKnife.bind(this, layout);
        AsapApplication.getAppComponent().inject(this);

        // Kept in a field so that onPause can unregister the same instance that onResume
        // registered.
        mSystemBarsListener = AppsFragment.this::updateLayoutsFromInsetsChanged;

        mLaunchablesDao = new LaunchablesDao();

        mLayoutManager = new ErrorFreeLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new AppsAdapter();
        // Stable ids come from getItemId, which returns each item's nonDbId, so those ids need to
        // be distinct across the shown list.
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecycleViewOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideKeyboard();
                closeSearch();

                Launchable launchable = mAdapter.getItem(position);

                // The row's first child is the app icon; it is passed to launch together with the
                // activity.
                View imageView = ((ViewGroup) view).getChildAt(0);

                launchable.launch(getActivity(), imageView);

                // Also close the drawer if it's open
                new Handler().postDelayed(((HomeActivity) getActivity())::closeDrawers, 400L);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The contains and indexOf checks below compare this new instance against entries
                // loaded from the database, so they rely on Launchable equality rather than
                // identity.
                Launchable launchable = new Launchable(mAdapter.getItem(position));
                Launchable dockPinnedLaunchable = null;
                Launchable dockHiddenLaunchable = null;

                // An app already placed in the dock is offered neither pin nor unpin, whatever the
                // pinned list holds.
                boolean isInDock = mDockLaunchables.contains(launchable);

                List<DropdownDefault> dropdownDefaults = new ArrayList<>();

                dropdownDefaults.add(DropdownDefault.INFO);

                if (mHiddenLaunchables.contains(launchable)) {
                    dropdownDefaults.add(DropdownDefault.UNHIDE_IN_APP_DRAWER);
                } else {
                    dropdownDefaults.add(DropdownDefault.HIDE_IN_APP_DRAWER);
                }

                // Menu order is INFO, hide or unhide, then at most one dock entry, then custom
                // icon, then uninstall. A dock-hidden app gets UNHIDE_IN_DOCK_DRAWER even if it is
                // also pinned. A pinned app that is also in the dock gets no dock entry at all.
                if (mDockHiddenLaunchables.contains(launchable)) {
                    dropdownDefaults.add(DropdownDefault.UNHIDE_IN_DOCK_DRAWER);
                    // The stored dock entry, not the new instance, is handed to the event and the
                    // drag data, so handlers act on the record that was loaded.
                    dockHiddenLaunchable = mDockHiddenLaunchables.get(mDockHiddenLaunchables.indexOf(launchable));
                } else if (mDockPinnedLaunchables.contains(launchable)) {
                    if (!isInDock) {
                        dropdownDefaults.add(DropdownDefault.UNPIN_FROM_DRAWER);
                        dockPinnedLaunchable = mDockPinnedLaunchables.get(mDockPinnedLaunchables.indexOf(launchable));
                    }
                } else {
                    if (!isInDock) {
                        dropdownDefaults.add(DropdownDefault.PIN_TO_DRAWER);
                    }
                }

                // The custom-icon entry appears only while an icon pack key is saved in
                // preferences.
                if (hasCustomIconPack()) {
                    dropdownDefaults.add(DropdownDefault.CUSTOM_ICON);
                }

                dropdownDefaults.add(DropdownDefault.UNINSTALL);

                DropdownMenuShowRequestEvent showRequestEvent = new DropdownMenuShowRequestEvent(
                        launchable, dockHiddenLaunchable, dockPinnedLaunchable, dropdownDefaults,
                        ShortcutUtils.getShortcuts(getContext(), launchable),
                        false);
                BusProvider.getInstance().post(showRequestEvent);

                // Posted right after the menu request, so the pager moves to the home card on
                // every long press.
                BusProvider.getInstance().post(new ShowCardRequestEvent(Card.CardType.HOME));

                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // A 10 ms pulse confirms the long press; it is skipped when no vibrator
                    // service is returned.
                    vibrator.vibrate(10);
                }

                // This cast assumes each row's root is a RelativeLayout whose first child is the
                // icon, matching the ViewHolder's findViewById lookups.
                ImageView imageView = (ImageView) ((RelativeLayout) view).getChildAt(0);

                // The clip data is empty; drop targets read everything from the DragData local
                // state. The shadow is the icon scaled by 2.
                ClipData dragData = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new ScaleShadowBuilder(imageView, 2f);
                imageView.startDrag(dragData, dragShadowBuilder,
                        new DragData(view, imageView, position, launchable,
                                dockHiddenLaunchable, dockPinnedLaunchable, DragData.DragSource.APPS_LIST, dropdownDefaults), 0);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A downward scroll hides the search box unless the user is typing in it; any
                // upward scroll brings it back. dy == 0 changes nothing.
                if (dy > 0) { // Scrolling down
                    if (!mSearchInput.hasFocus()) {
                        hideSearchContainer();
                    }
                } else if (dy < 0) {
                    showSearchContainer();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The spinner stays until the first list arrives in onNext or the load completes.
        mSpinner.setVisibility(View.VISIBLE);

        populateLaunchables();

        // The three dock lists load on the io scheduler and land on the main thread independently
        // of the app list.
        getDockLaunchable();
        getDockHiddenLaunchables();
        getDockPinnedLaunchables();

        // Any package add, change, removal or replacement reloads the full app list through
        // populateLaunchables.
        mPackageBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installedPackagesChanged();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of these actions.
        filter.addDataScheme("package");

        getActivity().registerReceiver(mPackageBroadcastReceiver, filter);

        // An icon pack change rebinds every row, which reloads icons through IconLoader.
        mCurrentIconPackChangedListener = AppsFragment.this::handleIconPackChanged;
        mIconPackManager.register(mCurrentIconPackChangedListener);

        // Pressing back in the search field clears the text and drops focus, which in turn sends
        // an empty query through the pipeline below.
        mSearchInput.setOnEditTextImeBackListener((ctrl, text) -> closeSearch());
        // Search text is debounced by 250 ms, so only the last value typed within that window is
        // filtered. Filtering runs on the computation scheduler. mLaunchables is swapped and the
        // adapter notified back on the main thread.
        WidgetObservable
                .text(mSearchInput)
                .debounce(250, TimeUnit.MILLISECONDS)
                .map(onTextChangeEvent -> onTextChangeEvent.text().toString())
                .observeOn(Schedulers.computation())
                .map(s -> Pair.create(s, calculateFilteredLaunchables(s, mAllLaunchables, mNonHiddenLaunchables)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> {
                    String s = filtered.first;
                    mLaunchables = filtered.second;
                    // An empty query means the unfiltered list is shown, so the clear button and
                    // the footer with the Play Store link are hidden.
                    if (TextUtils.isEmpty(s)) {
                        mSearchClearButton.setVisibility(View.GONE);
                        mFooterContainer.setVisibility(View.GONE);
                    } else {
                        mSearchClearButton.setVisibility(View.VISIBLE);
                        mFooterContainer.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                });

        mSearchClearButton.setOnClickListener(view -> clearTextInput());
        mGotoPlayStore.setOnClickListener(view -> {
            // Opens the Play Store app by package name through LaunchUtils, so users can look for
            // apps the search did not find.
            Intent playStore = getPackageManager().getLaunchIntentForPackage("com.android.vending");
            LaunchUtils.startIntent(getActivity(), playStore, view);
        });

        updateColors();

        return layout;
    }

    /**
     * Applies system bar insets on top of the dimension resources. Example with a base A-Z padding
     * of 16 px, topInset 24 and bottomInset 48 px, below 64 dp: the A-Z container gets top 40 and
     * bottom 64. The list padding becomes its own bases plus both insets, and the search box's top
     * margin becomes its base plus 24.
     */
    private void updateLayoutsFromInsetsChanged(int topInset, int bottomInset) {
        // only add the bottom inset to the A-Z padding while it is smaller than 64dp
        int basePadding = getResources().getDimensionPixelSize(R.dimen.a_z_container_vertical_padding);
        if (bottomInset < (int) UnitUtils.dipToPixels(getContext(), 64)) {
            mAZContainer.setPadding(
                    mAZContainer.getPaddingLeft(),
                    basePadding + topInset,
                    mAZContainer.getPaddingRight(),
                    basePadding + bottomInset);
        } else {
            // Here the bottom padding keeps whatever value it already has, including any inset
            // added by an earlier call.
            mAZContainer.setPadding(
                    mAZContainer.getPaddingLeft(),
                    basePadding + topInset,
                    mAZContainer.getPaddingRight(),
                    mAZContainer.getPaddingBottom());
        }

        basePadding = getResources().getDimensionPixelSize(R.dimen.apps_rv_padding_top);
        int baseFooterPadding = getResources().getDimensionPixelSize(R.dimen.apps_rv_padding_bottom);
        mRecyclerView.setPadding(
                mRecyclerView.getPaddingLeft(),
                basePadding + topInset,
                mRecyclerView.getPaddingRight(),
                baseFooterPadding + bottomInset);

        RelativeLayout.LayoutParams searchContainerLayoutParams = (RelativeLayout.LayoutParams) mSearchContainer.getLayoutParams();
        basePadding = getResources().getDimensionPixelSize(R.dimen.apps_search_margin_top);

        searchContainerLayoutParams.setMargins(
                searchContainerLayoutParams.leftMargin,
                basePadding + topInset,
                searchContainerLayoutParams.rightMargin,
                searchContainerLayoutParams.bottomMargin);

        mSearchContainer.setLayoutParams(searchContainerLayoutParams);

        RelativeLayout.LayoutParams footerContainerLayoutParams = (RelativeLayout.LayoutParams) mFooterContainer.getLayoutParams();

        // A negative top margin equal to the bottom inset shifts the footer up by the inset, e.g.
        // -48 px for a 48 px navigation bar.
        footerContainerLayoutParams.setMargins(
                footerContainerLayoutParams.leftMargin,
                -bottomInset,
                footerContainerLayoutParams.rightMargin,
                footerContainerLayoutParams.bottomMargin);

        mFooterContainer.setLayoutParams(footerContainerLayoutParams);
    }

    @Override
    protected void updateColors() {
        super.updateColors();

        // The background color is resolved for the DRAWERS component returned by getComponent, and
        // its lightness picks which color set the rest of the method uses.
        int bgColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), mQuickThemeManager.getComponentColor(getComponent()));

        int appNameColor = ContextCompat.getColor(getActivity(), R.color.apps_app_name);
        int searchBoxBgColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box);
        int searchBoxTextColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box_text);
        int searchBoxTextHintColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box_text_hint);
        int clearButtonColor = ContextCompat.getColor(getActivity(), R.color.apps_clear_button);

        int overlayColor = ContextCompat.getColor(getActivity(), R.color.apps_overlay);
        int overlayTextColor = ContextCompat.getColor(getActivity(), R.color.apps_overlay_text);

        // On a light background every color switches to its _light variant, and the A-Z letter
        // overlay takes the theme's accent color.
        if (ColorUtil.isColorLight(bgColor)) { // bg too light for white text and icons
            overlayColor = mThemeManager.getAccentColor(getActivity());
            overlayTextColor = ContextCompat.getColor(getActivity(), R.color.apps_overlay_text_light);

            appNameColor = ContextCompat.getColor(getActivity(), R.color.apps_app_name_light);
            searchBoxBgColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box_light);
            searchBoxTextColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box_text_light);
            searchBoxTextHintColor = ContextCompat.getColor(getActivity(), R.color.apps_search_box_text_hint_light);
            clearButtonColor = ContextCompat.getColor(getActivity(), R.color.apps_clear_button_light);
        }

        // Alpha 250 of 255 keeps the search box almost opaque over scrolling rows.
        int translucentSearchBoxBgColor = ColorUtils.setAlphaComponent(searchBoxBgColor, 250);

        // Transparent means no color has been resolved yet; rows then keep the color from their
        // layout.
        // Rebinding after this applies the new color to visible rows.
        mColorAppName = appNameColor;

        mRoot.setBackgroundColor(bgColor);

        // Needs mAdapter to exist; onCreateView calls updateColors only after creating the
        // adapter.
        mAdapter.notifyDataSetChanged();

        ColorUtil.setShapeColor(mSearchContainer.getBackground(), translucentSearchBoxBgColor);
        mSearchInput.setTextColor(searchBoxTextColor);
        mSearchInput.setHintTextColor(searchBoxTextHintColor);

        // SRC_IN with a color filter recolors the clear icon's shape while keeping its
        // transparency.
        mSearchClearButton.setImageTintMode(PorterDuff.Mode.SRC_IN);
        mSearchClearButton.setColorFilter(clearButtonColor);

        ColorUtil.setShapeColor(mAZSectionOverlayView.getBackground(), overlayColor);
        mAZSectionOverlayView.setTextColor(overlayTextColor);
    }

    private PackageManager getPackageManager() {
        return getActivity().getPackageManager();
    }

    private void clearTextInput() {
        // Text is cleared only when there is some. Clearing sends an empty query through the
        // debounced pipeline, which restores the non-hidden list about 250 ms later.
        if (!TextUtils.isEmpty(mSearchInput.getText().toString())) {
            mSearchInput.getText().clear();
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token; with nothing focused the
        // call does nothing.
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void closeSearch() {
        clearTextInput();
        mSearchInput.clearFocus();
    }

    private boolean hasCustomIconPack() {
        // Counts as set only when the icon pack key holds a non-empty string; a missing key reads
        // as null and gives false.
        return !TextUtils.isEmpty(mPrefs.getString(SettingsFragment.SettingType.ICON_PACK.getKey(), null));
    }

    private void handleIconPackChanged(IconPack iconPack) {
        mAdapter.notifyDataSetChanged();
    }

    private void installedPackagesChanged() {
        // Only the app lists are reloaded here; the dock lists keep what their own loaders
        // delivered.
        populateLaunchables();
    }

    private void getDockLaunchable() {
        // The previous subscription is passed to RxUtils before a new one is stored, and the new
        // one is bound to this fragment through AppObservable.
        RxUtils.unsubscribe(mDockSubscription);

        mDockSubscription = AppObservable.bindSupportFragment(AppsFragment.this,
                mLaunchablesDao.getDockLaunchables())
                .map(query -> {
                    // query.run() executes on the io scheduler set below, and the cursor is turned
                    // into a map of launchables keyed by dock column.
                    Cursor cursor = query.run();
                    return mLaunchablesDao.extractLaunchablesMapFromCursor(cursor);
                })
                .map(launchablesMap -> {
                    List<Launchable> launchables = new ArrayList<>();

                    // one entry per dock column, keyed by column index
                    int numColumns = getActivity().getResources().getInteger(R.integer.dock_columns);
                    // With dock_columns of 5 the list gets entries for columns 0 to 4, each
                    // whatever the map holds for that index.
                    for (int i = 0; i < numColumns; i++) {
                        launchables.add(launchablesMap.get(i));
                    }

                    return launchables;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(launchables -> mDockLaunchables = launchables);
    }

    private void getDockPinnedLaunchables() {
        RxUtils.unsubscribe(mDockPinnedSubscription);

        mDockPinnedSubscription = AppObservable.bindSupportFragment(AppsFragment.this,
                mLaunchablesDao.getPinnedLaunchablesForDockDrawer())
                .map(query -> {
                    Cursor cursor = query.run();
                    return mLaunchablesDao.extractLaunchablesListFromCursor(cursor);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(launchables -> mDockPinnedLaunchables = launchables);
    }

    private void getDockHiddenLaunchables() {
        RxUtils.unsubscribe(mDockHiddenSubscription);

        mDockHiddenSubscription = AppObservable.bindSupportFragment(AppsFragment.this,
                mLaunchablesDao.getHiddenLaunchablesForDockDrawer())
                .map(query -> {
                    Cursor cursor = query.run();
                    return mLaunchablesDao.extractLaunchablesListFromCursor(cursor);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(launchables -> mDockHiddenLaunchables = launchables);
    }

    private void populateLaunchables() {
        // combineLatest emits once both the hidden-entry query and the installed-app list have
        // delivered, then again whenever either emits. The combiner keeps an app as non-hidden
        // when the hidden list does not contain an equal launchable. Example: all [A, B, C] with
        // hidden [B] stores non-hidden [A, C].
        Observable<List<Launchable>> launchablesObservable = Observable.combineLatest(

                mLaunchablesDao.getHiddenLaunchablesForAppDrawer()
                .map(query -> {
                    Cursor cursor = query.run();

                    return mLaunchablesDao.extractLaunchablesListFromCursor(cursor);
                }),

                mLaunchableUtils.getLaunchableListObservable(getContext().getPackageManager()),

                (hiddenLaunchables, allLaunchables) -> {
                    List<Launchable> nonHiddenLaunchables = new ArrayList<>();

                    for (Launchable launchable : allLaunchables) {
                        if (!hiddenLaunchables.contains(launchable)) {
                            nonHiddenLaunchables.add(launchable);
                        }
                    }

                    // The three fields are assigned here, in the combiner, before the map below
                    // reads them.
                    mAllLaunchables = allLaunchables;
                    mNonHiddenLaunchables = nonHiddenLaunchables;
                    mHiddenLaunchables = hiddenLaunchables;

                    return allLaunchables;
                });

        RxUtils.unsubscribe(mLaunchablesSubscription);

        // The map ignores its argument and filters the stored lists by the current search text, so
        // a reload keeps an active search applied.
        mLaunchablesSubscription = AppObservable.bindSupportFragment(AppsFragment.this, launchablesObservable)
                .map(allLaunchables -> calculateFilteredLaunchables(
                        mSearchInput.getText().toString(), mAllLaunchables, mNonHiddenLaunchables))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Launchable>>() {
                    @Override
                    public void onCompleted() {
                        mSpinner.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; the spinner stays visible and the list stays hidden.
                        Timber.e(e, "Unable to get apps");
                    }

                    @Override
                    public void onNext(List<Launchable> apps) {
                        mSpinner.setVisibility(View.INVISIBLE);
                        mAZContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        mLaunchables = apps;

                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * An empty filter gives the non-hidden apps, while any other filter scans all apps, hidden
     * ones included. Matches keep the input order. A filter of only spaces is not empty; it trims
     * to "", which every label contains, so every app is returned, hidden ones too.
     */
    private List<Launchable> calculateFilteredLaunchables(String filter, List<Launchable> allLaunchables, List<Launchable> nonHiddenLaunchables) {
        List<Launchable> filteredLaunchables = new ArrayList<>();

        if (TextUtils.isEmpty(filter)) {
            filteredLaunchables.addAll(nonHiddenLaunchables);
        } else {
            // trim filter
            String trimmed = filter.trim();
            String searchString;
            for (Launchable launchable : allLaunchables) {

                // first check native label
                searchString = launchable.label.toLowerCase(Locale.getDefault());
                if (searchString.contains(trimmed.toLowerCase(Locale.getDefault()))) {
                    filteredLaunchables.add(launchable);
                    continue;
                }

                // now check normalized label
                if (getNormalizedString(launchable.label).contains(getNormalizedString(trimmed))) {
                    filteredLaunchables.add(launchable);
                }
            }
        }

        return filteredLaunchables;
    }

    @NonNull
    private String getNormalizedString(String label) {
        // NFD splits an accented letter into its base letter plus combining marks, the regex
        // removes those marks, and the result is lowercased in the default locale.
        return Normalizer.normalize(label, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault());
    }

    @Override
    protected Component getComponent() {
        return Component.DRAWERS;
    }

    /**
     * Releases everything onCreateView started: the four query subscriptions, the icon pack
     * listener and the package receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        RxUtils.unsubscribe(mDockSubscription);
        RxUtils.unsubscribe(mDockPinnedSubscription);
        RxUtils.unsubscribe(mDockHiddenSubscription);
        RxUtils.unsubscribe(mLaunchablesSubscription);

        mIconPackManager.unregister(mCurrentIconPackChangedListener);

        getActivity().unregisterReceiver(mPackageBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events and inset changes reach this fragment only while it is resumed; A-Z, hide and
        // unhide events posted while paused are not received here.
        BusProvider.getInstance().register(this);
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    @Subscribe
    public void onAzIndexerStarted(AzIndexerStartedEvent azIndexerStartedEvent) {
        // Shows the letter overlay with a grow animation, cleared first so no earlier letter
        // flashes. A hardware layer is used only for the animation's duration.
        Animation growAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_fade_in_center);

        mAZSectionOverlayView.setText("");
        mAZSectionOverlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mAZSectionOverlayView.setVisibility(View.VISIBLE);

        growAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mAZSectionOverlayView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        mAZSectionOverlayView.startAnimation(growAnimation);
    }

    @Subscribe
    public void onAzIndexerChanged(AzIndexerChangedEvent azIndexerChangedEvent) {
        // Example: if "C" starts at index 5, the list scrolls to 6. An empty list makes
        // getPositionForLetter return -1; the offset turns that into 0, which scrolls to the top
        // and shows the search box.
        int position = mAdapter.getPositionForLetter(azIndexerChangedEvent.letter);

        mAZSectionOverlayView.setText(azIndexerChangedEvent.letter);

        // Stops any running fling first, so the jump is not carried past the target by leftover
        // momentum.
        mRecyclerView.stopScroll();

        // offset every position except the first one by 1
        if (position != 0) {
            position = position + 1;
        }

        mLayoutManager.scrollToPositionWithOffset(position, 0);

        if (position == 0) {
            showSearchContainer();
        } else {
            if (!mSearchInput.hasFocus()) {
                hideSearchContainer();
            }
        }
    }

    @Subscribe
    public void onAzIndexerStopped(AzIndexerStoppedEvent azIndexerStoppedEvent) {
        // The overlay lingers 180 ms after the indexer stops, then shrinks out and is set to GONE
        // when the animation ends.
        new Handler().postDelayed(() -> {
            mAZSectionOverlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animation shrinkAlphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_fade_out_center);

            shrinkAlphaAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAZSectionOverlayView.setVisibility(View.GONE);
                    mAZSectionOverlayView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });

            mAZSectionOverlayView.startAnimation(shrinkAlphaAnimation);
        }, 180L);
    }

    @Subscribe
    public void onAppFilterHideRequest(AppFilterHideRequestEvent appFilterHideRequestEvent) {
        // Another component asked for the search to end: hide the keyboard, clear the query and
        // drop focus.
        hideKeyboard();
        closeSearch();
    }

    private void showSearchContainer() {
        if (mSearchBoxState.equals(SearchBoxState.HIDDEN) || mSearchBoxState.equals(SearchBoxState.HIDING)) {
            mSearchBoxState = SearchBoxState.SHOWING;

            // Made visible before animating, since hideSearchContainer leaves the container
            // INVISIBLE.
            mSearchContainer.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_fade_in_center);

            mSearchContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mSearchBoxState = SearchBoxState.SHOWN;
                    mSearchContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });

            mSearchContainer.startAnimation(animation);
        }
    }

    private void hideSearchContainer() {
        if (mSearchBoxState.equals(SearchBoxState.SHOWN) || mSearchBoxState.equals(SearchBoxState.SHOWING)) {
            mSearchBoxState = SearchBoxState.HIDING;

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_fade_out_center);

            mSearchContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mSearchBoxState = SearchBoxState.HIDDEN;
                    // INVISIBLE rather than GONE keeps the container's place in the RelativeLayout
                    // while it is hidden.
                    mSearchContainer.setVisibility(View.INVISIBLE);
                    mSearchContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            mSearchContainer.startAnimation(animation);
        }
    }

    @Subscribe
    public void onAppDrawerHideAppRequest(AppDrawerHideAppRequest appDrawerHideAppRequest) {
        Launchable launchable = appDrawerHideAppRequest.launchable;
        // Saves the app as an app-drawer-hidden entry; nothing here changes the shown list
        // directly.
        launchable.type = Launchable.TYPE_APP_DRAWER_HIDDEN;
        launchable.asyncSaveOrUpdate();

        String message = launchable.label + " hidden in app drawer";
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onAppDrawerUnhideAppRequest(AppDrawerUnhideAppRequest appDrawerUnhideAppRequest) {
        Launchable launchable = appDrawerUnhideAppRequest.launchable;

        // Found by equality in the loaded hidden list, and that stored record is deleted. An app
        // that is not in the list is ignored with no toast.
        int index = mHiddenLaunchables.indexOf(launchable);
        if (index != -1) {
            Launchable hiddenLaunchable = mHiddenLaunchables.get(index);
            hiddenLaunchable.asyncDelete();

            String message = launchable.label + " unhidden in app drawer";
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the fragment's mLaunchables directly rather than a copy, so every assignment to that
     * field must be followed by a notify call.
     */
    private class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

        private RecycleViewOnClickListener mOnClickListener;

        private Collator mCollator;

        private AppsAdapter() {
            mCollator = Collator.getInstance();
            // PRIMARY strength compares base letters only, so case and accents are ignored: "é"
            // equals "E".
            mCollator.setStrength(Collator.PRIMARY);
        }

        public void setOnItemClickListener(RecycleViewOnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public AppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_row,
                    parent, false);

            // The ripple background is applied only from Lollipop on; older versions keep the row
            // layout's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setBackgroundResource(R.drawable.ripple_rect_dark);
            }

            return new AppsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AppsAdapter.ViewHolder holder, int position) {
            Launchable launchable = mLaunchables.get(position);

            mIconLoader.loadIcon(launchable, holder.mImageView);

            // Rows are recycled, so the color is set on every bind once it has been resolved.
            if (mColorAppName != Color.TRANSPARENT) {
                holder.mTextView.setTextColor(mColorAppName);
            }

            holder.mTextView.setText(launchable.label);
        }

        @Override
        public long getItemId(int position) {
            return mLaunchables.get(position).nonDbId;
        }

        @Override
        public int getItemCount() {
            return mLaunchables.size();
        }

        public List<Launchable> getData() {
            return mLaunchables;
        }

        Launchable getItem(int position) {
            return mLaunchables.get(position);
        }

        /**
         * Precondition: s must be non-empty, or charAt(0) throws. Labels are walked in list order,
         * tracking where each first-letter group begins. Example with labels 1Password, Alarm,
         * Calc, Camera, Docs: "B" returns 1, the start of the A group just before the first group
         * past B. "D" returns 4, "Z" returns 4 as the start of the last group, and "#" returns 0.
         */
        int getPositionForLetter(String s) {
            boolean isNonAlphabetic = !Character.isAlphabetic(s.charAt(0));
            int oldItemPosition = -1;
            int newItemPosition = -1;
            String lastLetter = null;

            for (int i = 0; i < mLaunchables.size(); i++) {
                String label = mLaunchables.get(i).label.toUpperCase(Locale.getDefault());
                // Blank or whitespace-only labels have no first letter and are skipped without
                // opening a group.
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(label.trim())) {
                    continue;
                }
                String firstLetter = label.trim().substring(0, 1);

                // A new group opens whenever the first letter differs from the previous one under
                // the collator, so "C" and "c" share a group.
                if (lastLetter == null || mCollator.compare(firstLetter, lastLetter) != 0) {
                    oldItemPosition = newItemPosition;
                    newItemPosition = i;
                    lastLetter = firstLetter;
                }

                if (!Character.isAlphabetic(firstLetter.charAt(0))) {
                    // A non-alphabetic letter jumps to the top; otherwise skip non-alphabetic items
                    if (isNonAlphabetic) {
                        return 0;
                    }
                    continue;
                }

                int diff = mCollator.compare(firstLetter, s);
                if (diff == 0) {
                    return i;
                } else if (diff > 0) {
                    // The first group that sorts after s is reached before any match, so the
                    // previous group's start is returned, or 0 if none has been seen.
                    if (oldItemPosition >= 0) {
                        return oldItemPosition;
                    } else {
                        return 0;
                    }
                }
            }

            // Reached when no group sorts at or after s: the last group's start, or -1 for an
            // empty or all-blank list.
            return newItemPosition;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImageView;
            TextView mTextView;

            public ViewHolder(final View itemView) {
                super(itemView);

                mImageView = (ImageView) itemView.findViewById(R.id.app_icon);
                mTextView = (TextView) itemView.findViewById(R.id.app_name);

                itemView.setOnClickListener(v -> {
                    // NO_POSITION occurs while the adapter is updating after a data change; such
                    // clicks are dropped rather than passed a stale index.
                    if (getAdapter().mOnClickListener != null &&
                            getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getAdapter().mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });

                itemView.setOnLongClickListener(v -> {
                    if (getAdapter().mOnClickListener != null &&
                            getAdapterPosition() != RecyclerView.NO_POSITION) {
                        getAdapter().mOnClickListener.onItemLongClick(v, getAdapterPosition());
                    }

                    // Returning true consumes the long press, even when no listener is set.
                    return true;
                });
            }

            private AppsAdapter getAdapter() {
                return AppsAdapter.this;
            }
        }
    }

}
