/*
 * Shows a vertical list of quick-setting tiles on a background colored for the DRAWERS theme
 * component, with a floating button that opens an edit dialog. The list loads from the database on
 * an io thread: missing default tiles are saved, and disabled, hidden or unavailable tiles are
 * dropped before the result replaces mQuickSettings on the main thread. The QuickSettingsManager
 * binds each row, handles clicks and reports changes through a registered Callback, which edits
 * mQuickSettings and mDisabledQuickSettings, the state shared with the adapter. The button hides
 * once the list scrolls past 16dp, and system-bar insets, listened to only while resumed, set the
 * list padding and button margin.
 */
package com.renlenix.asap.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.db.dao.QuickSettingsDao;
import com.renlenix.asap.dialogs.QuickSettingEditDialog;
import com.renlenix.asap.util.CloseUtils;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.DrawableUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.SimpleAnimationListener;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.UnitUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;
import com.renlenix.asap.views.SemiCircleImageView;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickSettingsFragment extends BaseThemedFragment {

    QuickSettingsAdapter mAdapter;
    /**
     * Backs the adapter directly; each load replaces the whole list, and every change to it is
     * followed by an adapter notify on the main thread.
     */
    List<QuickSetting> mQuickSettings = new ArrayList<>();
    /**
     * Keyed by tile type, each entry holds the index a tile had when it was removed and the tile
     * itself. Entries outlive reloads, so a disabled type stays out of the list until onEnabled
     * removes its entry.
     */
    Map<QuickSetting.QuickSettingType, Pair<Integer, QuickSetting>> mDisabledQuickSettings
            = new HashMap<>();

    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Inject
    QuickSettingsManager mQuickSettingsManager;
    @Inject
    SystemBarsLayoutManager mSystemBarsManager;

    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;
    /**
     * SHOWING and HIDING mark an animation in progress. A call in the same direction is ignored,
     * while a call in the opposite direction starts the other animation from the transitional
     * state.
     */
    private FabState mFabState = FabState.SHOWN;

    private static final String EDIT_DIALOG_TAG = "edit_dialog";

    private QuickSettingsDao mQuickSettingsDao;

    private Callback mCallback;

    private Subscription mSubscription;

    private enum FabState {
        SHOWN, HIDDEN, SHOWING, HIDING
    }

    /**
     * Whether the current background color is light; kept across recreation and passed to bindView
     * for every row.
     */
    @State
    boolean mIsLight = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before the managers are used below, and again on each new view.
        AsapApplication.getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.fragment_quick_settings, container, false);
        ButterKnife.bind(this, rootView);

        // Only created here; onResume registers it, and onResume always follows onCreateView.
        mSystemBarsListener = this::updateLayoutsFromInsetsChanged;
        mFab.setOnClickListener(view -> showEditDialog());

        ErrorFreeLinearLayoutManager layoutManager = new ErrorFreeLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new QuickSettingsAdapter(new RecycleViewOnClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The view holder passes only positions that are not NO_POSITION, so the lookup
                // stays within the list.
                mQuickSettingsManager.onClick(mQuickSettings.get(position), v);
            }
        });
        // Stable ids come from each tile's id through getItemId, so two tiles must not share an
        // id.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroy; the callback of an earlier view is
        // unregistered first.
        mQuickSettingsManager.unregisterCallback(mCallback);
        mCallback = new QuickSettingsCallback(this);
        mQuickSettingsManager.registerCallback(mCallback);

        mQuickSettingsDao = new QuickSettingsDao();
        // Starts the asynchronous load; the list stays empty until the first result arrives on the
        // main thread.
        populateQuickSettings();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                showFabIfRequired();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Durations are in milliseconds.
        mRecyclerView.getItemAnimator().setAddDuration(300L);
        mRecyclerView.getItemAnimator().setRemoveDuration(300L);
        mRecyclerView.getItemAnimator().setChangeDuration(400L);
        mRecyclerView.getItemAnimator().setMoveDuration(400L);
        // updateColors uses mAdapter and mContent, so it runs only after both are set up.
        updateColors();
        return rootView;
    }

    @Override
    protected void updateColors() {
        super.updateColors();
        ComponentColor componentColor = mQuickThemeManager.getComponentColor(getComponent());
        int color = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);
        mContent.setBackgroundColor(color);
        boolean light = ColorUtil.isColorLight(color);
        // Rows rebind only when the lightness flips. The rebind happens on the next layout pass,
        // after mIsLight has already been updated.
        if (light != mIsLight) {
            mAdapter.notifyDataSetChanged();
            mIsLight = light;
        }
    }

    private void showEditDialog() {
        // Any dialog still under the same tag is removed in the same transaction, so at most one
        // edit dialog uses that tag; the back stack entry lets Back dismiss it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(EDIT_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        QuickSettingEditDialog fragment = new QuickSettingEditDialog();
        fragment.show(ft, EDIT_DIALOG_TAG);
    }

    private void showFabIfRequired() {
        // At a density of 2.0 the threshold is 32px: offsets 0 to 32 show the button and anything
        // larger hides it.
        int threshold = (int) UnitUtils.dipToPixels(getActivity(), 16);
        if (mRecyclerView.computeVerticalScrollOffset() <= threshold) {
            showFab();
        } else {
            hideFab();
        }
    }

    private void showFab() {
        if (mFabState.equals(FabState.HIDDEN) || mFabState.equals(FabState.HIDING)) {
            mFabState = FabState.SHOWING;
            mFab.setVisibility(View.VISIBLE);
            Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_fade_in_center);
            // A hardware layer is used only while the animation runs and is dropped in
            // onAnimationEnd.
            mFab.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            showAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFabState = FabState.SHOWN;
                    mFab.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            mFab.startAnimation(showAnimation);
        }
    }

    private void hideFab() {
        if (mFabState.equals(FabState.SHOWN) || mFabState.equals(FabState.SHOWING)) {
            mFabState = FabState.HIDING;
            Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_fade_out_center);
            mFab.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFabState = FabState.HIDDEN;
                    // INVISIBLE keeps the button's layout space while it is hidden.
                    mFab.setVisibility(View.INVISIBLE);
                    mFab.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            mFab.startAnimation(hideAnimation);
        }
    }

    /**
     * Linear search that returns the index of the first tile of the given type, or -1 when the
     * list has none.
     */
    final int getPosition(QuickSetting.QuickSettingType type, List<QuickSetting> source) {
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).quickSettingType == type) {
                return i;
            }
        }
        return -1;
    }

    private void populateQuickSettings() {
        // Cancelling the previous load keeps an older result from overwriting a newer one.
        unsubscibe(mSubscription);
        mSubscription = AppObservable.bindSupportFragment(this,
                mQuickSettingsDao.getAllQuickSettings())
                .map(query -> {
                    // The finally block closes the cursor even when extraction throws.
                    Cursor cursor = query.run();
                    try {
                        return mQuickSettingsDao.extractQuickSettingsFromCursor(cursor);
                    } finally {
                        CloseUtils.close(cursor);
                    }
                })
                .doOnNext(this::saveMissingQuickSettings)
                .map(this::filterQuickSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The field is reassigned rather than edited, and the adapter and callback
                    // read the field each time, so they see the new list.
                    this.mQuickSettings = list;
                    mAdapter.notifyDataSetChanged();
                });
    }

    private List<QuickSetting> filterQuickSettings(List<QuickSetting> input) {
        List<QuickSetting> result = new ArrayList<>();
        for (QuickSetting item : input) {
            // A tile passes only if its type is not disabled, its visible flag is set and the
            // manager reports it available.
            if (mDisabledQuickSettings.get(item.quickSettingType) == null
                    && item.visible && mQuickSettingsManager.isAvailable(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Builds the twelve default tiles, all visible, and saves those that the loaded list does not
     * contain, as judged by QuickSetting's equals. The save call runs even when nothing is
     * missing.
     */
    private void saveMissingQuickSettings(List<QuickSetting> existingItems) {
        List<QuickSetting> items = new ArrayList<>();
        items.add(new QuickSetting(QuickSetting.QuickSettingType.SETTINGS, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.BATTERY, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.BRIGHTNESS, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.FLASHLIGHT, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.AUTO_ROTATION, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.AIRPLANE_MODE, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.WIFI, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.WIFI_HOTSPOT, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.LOCATION, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.BLUETOOTH, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.NFC, true));
        items.add(new QuickSetting(QuickSetting.QuickSettingType.STORAGE_USAGE, true));


        List<QuickSetting> save = new ArrayList<>();
        for (QuickSetting item : items) {
            if (!existingItems.contains(item)) {
                save.add(item);
            }
        }
        mQuickSettingsDao.saveOrUpdate(save);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown happens in onDestroy, not when the view is destroyed, so the callback and
        // subscription can outlive a view until onCreateView replaces them.
        mQuickSettingsManager.unregisterCallback(mCallback);
        unsubscibe(mSubscription);
        DrawableUtils.unbindDrawables(mContent);
    }

    /**
     * Skips a null subscription and one that is already unsubscribed.
     */
    private void unsubscibe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected Component getComponent() {
        return Component.DRAWERS;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Insets are tracked only between onResume and onPause.
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    private void updateLayoutsFromInsetsChanged(int top, int bottom) {
        int padding = getResources().getDimensionPixelSize(R.dimen.recycler_view_vertical_padding);
        // The top padding also leaves 72dp for the button: with padding 16px, an inset of 48px and
        // a density of 2.0, it becomes 16 + 48 + 144 = 208px.
        mRecyclerView.setPadding(0, padding + top + (int) UnitUtils.dipToPixels(getActivity(), 72), 0, padding + bottom);

        FrameLayout.LayoutParams fabLayoutParams = (FrameLayout.LayoutParams) mFab.getLayoutParams();
        // The button sits 24dp below the top inset; the layout params object is edited in place,
        // then set again.
        fabLayoutParams.topMargin = top + (int) UnitUtils.dipToPixels(getActivity(), 24);
        mFab.setLayoutParams(mFab.getLayoutParams());
    }

    /**
     * QuickSettingsCallback implements this interface and is passed to the manager through
     * registerCallback.
     */
    public interface Callback {
        void onStateChanged(QuickSetting.QuickSettingType quickSettingType);

        void onDisabled(QuickSetting.QuickSettingType quickSettingType);

        void onEnabled(QuickSetting.QuickSettingType quickSettingType);

        void requestStartActivity(Intent intent, View sharedElement);

        void requestPermissions(String[] permissions, int requestCode);
    }

    /**
     * Reads the fragment's mQuickSettings field on every call, so the item count, bindings and ids
     * always follow whichever list the field currently holds.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.QuickSettingsViewHolder> {

        private RecycleViewOnClickListener mOnClickListener;

        public QuickSettingsAdapter(RecycleViewOnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        @Override
        public QuickSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_settings_row, parent, false);
            return new QuickSettingsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(QuickSettingsViewHolder holder, int position) {
            QuickSetting quickSetting = mQuickSettings.get(position);
            mQuickSettingsManager.bindView(quickSetting, holder, mIsLight);
        }

        @Override
        public int getItemCount() {
            return mQuickSettings.size();
        }

        @Override
        public long getItemId(int position) {
            return mQuickSettings.get(position).id;
        }


        public class QuickSettingsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.row)
            public FrameLayout mRow;
            @BindView(R.id.battery_container)
            public FrameLayout mBatteryContainer;
            @BindView(R.id.battery_indicator)
            public SemiCircleImageView mBatteryIndicator;
            @BindView(R.id.battery_level)
            public TextView mBatteryLevel;
            @BindView(R.id.image)
            public ImageView mImage;

            public QuickSettingsViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(v -> {
                    // During a removal animation the adapter position can be NO_POSITION, and such
                    // clicks are dropped.
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }
    }
}
