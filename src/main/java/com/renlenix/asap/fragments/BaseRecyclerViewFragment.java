/*
 * Gives fragments a shared base for showing a staggered-grid RecyclerView under a toolbar, with a
 * draggable fast scroller, a floating action button and theme-driven toolbar colors. Subclasses
 * call startOnCreateViewSetup once views are bound, and endOnCreateViewSetup once the adapter is
 * set. From then on, listeners react to scrolling, rail touches and adapter changes. Scroll events
 * slide the toolbar, move the FAB and place the scroller handle, and an idle scroll state settles
 * the toolbar fully shown or hidden. State enums and target fields keep repeated show or hide
 * calls from restarting an animation already headed to the same place. System bar insets arrive
 * through a listener registered in onResume and removed in onPause.
 */
package com.renlenix.asap.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.drawers.DisableDrawersRequest;
import com.renlenix.asap.bus.events.drawers.EnableDrawersRequest;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.FastScrollerUtils;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.ToolbarColorizeHelper;
import com.renlenix.asap.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseRecyclerViewFragment extends BaseThemedFragment {
    /**
     * Sentinel stored in mFabTranslationTarget whenever no upward FAB animation is in flight, so
     * it never matches a real target in showFab's comparison.
     */
    private static final int INVALID_FAB_TRANSLATION_TARGET = -9999;

    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.toolbar_container)
    FrameLayout mToolbarContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.not_toolbar_content)
    RelativeLayout mNotToolbarContent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller)
    FrameLayout mFastScrollerContainer;
    @BindView(R.id.fast_scroller_rail)
    View mFastScrollerRail;
    @BindView(R.id.fast_scroller_handle)
    View mFastScrollerHandle;
    @BindView(R.id.fast_scroller_section_container)
    FrameLayout mFastScrollerSectionContainer;
    @BindView(R.id.fast_scroller_section_text)
    TextView mFastScrollerSectionText;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.snackbar_container)
    FrameLayout mSnackbarContainer;
    @BindView(R.id.left_panel)
    LinearLayout mLeftPanel;
    @BindView(R.id.left_panel_content_container)
    FrameLayout mLeftPanelContainer;

    @Inject
    SystemBarsLayoutManager mSystemBarsManager;

    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;

    /**
     * Tracks the handle's slide so showFastScroller and hideFastScroller can ignore calls while
     * already at, or moving toward, the requested side.
     */
    private enum FastScrollerState {
        SHOWN,
        HIDDEN,
        SHOWING,
        HIDING
    }

    private FastScrollerState mFastScrollerState = FastScrollerState.HIDDEN;

    /**
     * UP and DOWN are resting positions, and the MOVING states last until the matching animation's
     * end action runs.
     */
    private enum FabState {
        UP,
        DOWN,
        MOVING_UP,
        MOVING_DOWN
    }

    /**
     * Extra upward shift in pixels that lifts the FAB above a snackbar; it is subtracted from
     * mFabTranslationMin in getAdjustedMinFabTranslation.
     */
    private int mFabSnackbarOffset = 0;
    private FabState mFabState = FabState.UP;
    /**
     * Holds the translation the FAB is currently animating up to, so showFab can tell whether a
     * running animation already aims at the right place.
     */
    private int mFabTranslationTarget = INVALID_FAB_TRANSLATION_TARGET;
    /**
     * Both bounds are set from insets in updateLayoutsFromInsetsChanged; Min is the shown position
     * and Max pushes the FAB below the screen.
     */
    private int mFabTranslationMin;
    private int mFabTranslationMax;

    private boolean mHideToolbarOnScroll;
    private boolean mAlwaysShowToolbar;

    private boolean mIsInActionMode = false;

    private int mToolbarShadowHeight;
    /**
     * Shadow elevation the current or last toolbar animation aims at; while animating, it is
     * compared with the new target instead of the live translationZ.
     */
    private int mToolbarShadowTarget = 0;
    private boolean mToolbarShadowIsAnimating = false;

    private boolean mIsFastScrolling = false;
    /**
     * Set once bounds are computed, so calculateFastScrollBounds measures the rail and handle only
     * on its first call and reuses those values afterwards.
     */
    private boolean mIsFastScrollingSetup = false;
    /**
     * Distance between the finger and the handle's top edge at ACTION_DOWN, kept so the handle
     * does not jump to put its top under the finger.
     */
    private float mFastScrollerTouchOffset = 0;
    private float mFastScrollerMinY;
    private float mFastScrollerMaxY;
    /**
     * Reused by every ACTION_DOWN hit test instead of allocating a new Rect per touch.
     */
    private Rect mHandleRect = new Rect();
    private HideFastScrollerTask mHideFastScrollerTask;

    // Text to be shown in fast scroller section.
    protected abstract String getSectionName(int position);
    // Width of fast scroller section text view. Can be overriden to make the text view
    // squashed e.g. to width of a single character
    protected int getSectionWidth(){
        // -1 means keep the width from the layout; startOnCreateViewSetup only overrides the text
        // view's width when a subclass returns something else.
        return -1;
    }

    // Section fast scroller started
    protected void fastScrollStarted(){

    }

    // Section fast scroller ended
    protected void fastScrollEnded(){

    }

    // Determine whether side panel is to be shown.
    protected abstract boolean showSidePanel();

    private boolean mIsFastScrollEnabled = false;
    protected boolean mShowSidebar = false;

    /**
     * Starts at -1 and is replaced by the theme card color in updateColors; animateToolbarColor
     * starts each fade from this value.
     */
    private int mCurrentToolbarColor = -1;
    /**
     * Target of the running color fade, reset to -1 when the fade ends so it only matters while
     * mIsAnimatingToolbarColor is true.
     */
    private int mTargetToolbarColor = -1;

    private int mThemeCardBackgroundColor;
    private int mThemeToolbarColor;
    private boolean mIsAnimatingToolbarColor = false;
    private ValueAnimator mValueAnimator = null;

    @SuppressLint("ClickableViewAccessibility")
    protected void startOnCreateViewSetup() {
        // The lambda is created once and kept in a field, so onPause unregisters the same instance
        // that onResume registered.
        mSystemBarsListener = (statusBarHeight, navBarHeight) -> updateLayoutsFromInsetsChanged(statusBarHeight, navBarHeight);

        if (getSectionWidth() != -1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFastScrollerSectionText.getLayoutParams();
            params.width = getSectionWidth();
            mFastScrollerSectionText.setLayoutParams(params);
        }

        mShowSidebar = showSidePanel();

        // Both flags come from boolean resources, so they can differ by configuration; with
        // mAlwaysShowToolbar the shadow is fixed here and the show/hide shadow methods do nothing.
        mHideToolbarOnScroll = getActivity().getResources().getBoolean(R.bool.hide_toolbar_on_scroll);

        mAlwaysShowToolbar = getActivity().getResources().getBoolean(R.bool.always_show_toolbar);

        mToolbarShadowHeight = getResources().getDimensionPixelSize(R.dimen.rv_toolbar_shadow);
        if (mAlwaysShowToolbar) {
            mToolbarContainer.setTranslationZ(mToolbarShadowHeight);
        }

        // Handles dragging on the rail. ACTION_DOWN must land on the handle to start; ACTION_MOVE
        // matches no switch case and falls through to the positioning code below.
        mFastScrollerRail.setOnTouchListener((view, motionEvent) -> {
            if (!mIsFastScrollEnabled) {
                return false;
            }

            // Bounds must be known before the clamp below; they are measured on the first touch,
            // after layout has given the rail and handle their heights.
            calculateFastScrollBounds();

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFastScrollerHandle.getGlobalVisibleRect(mHandleRect);

                    // Returning false when the press misses the handle leaves the touch
                    // unconsumed, so only drags that begin on the handle move the list.
                    if (!mHandleRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                        return false;
                    }

                    mFastScrollerTouchOffset = motionEvent.getRawY() - mHandleRect.top;
                    mIsFastScrolling = true;

                    // Stops any fling first so the list does not keep scrolling against the
                    // position the drag sets.
                    mRecyclerView.stopScroll();

                    cancelHideFastScroller();
                    showFastScroller();
                    showFastScrollerSection();
                    hideFab();
                    settleShowToolbar();

                    BusProvider.getInstance().post(new DisableDrawersRequest());
                    elevateFastScrollerSection();
                    fastScrollStarted();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsFastScrolling = false;

                    scheduleHideFastScroller();

                    BusProvider.getInstance().post(new EnableDrawersRequest());
                    deelevateFastScrollerSection();
                    fastScrollEnded();
                    break;
            }

            // Touch Y minus the grab offset gives the handle's top, clamped to the rail; the
            // section bubble follows the handle at the same Y.
            float currentY = motionEvent.getY() - mFastScrollerTouchOffset;

            if (currentY < mFastScrollerMinY) {
                currentY = mFastScrollerMinY;
            } else if (currentY > mFastScrollerMaxY) {
                currentY = mFastScrollerMaxY;
            }

            mFastScrollerHandle.setY(currentY);
            mFastScrollerSectionContainer.setY(currentY);

            // Maps the handle position to a list position over the items not already on screen.
            // Example: rail 1000 px and handle 100 px give max Y 900; Y 450 gives progress 0.5;
            // with 100 items and visible positions 10 to 20, 90 extra items yield position 45.
            float progress = currentY / mFastScrollerMaxY;

            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            int itemCount = mRecyclerView.getAdapter().getItemCount();
            int firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
            int lastVisibleItemPosition = staggeredGridLayoutManager.findLastVisibleItemPositions(null)[0];
            int numVisibleItems = lastVisibleItemPosition - firstVisibleItemPosition;
            int numExtraItems = itemCount - numVisibleItems;

            int position = (int) (progress * numExtraItems);

            // Caps the computed position at the last adapter index before scrolling to it.
            if (position >= mRecyclerView.getAdapter().getItemCount()) {
                position = mRecyclerView.getAdapter().getItemCount() - 1;
            }

            // Offset 0 puts the chosen item at the top of the list's visible area.
            staggeredGridLayoutManager.scrollToPositionWithOffset(position, 0);

            updateSectionText();

            // Reaching the top of the list always brings the toolbar fully back into view.
            if (position == 0) {
                settleShowToolbar();
            }

            updateToolbarShadow();

            return true;
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // While in action mode the toolbar is pinned and the FAB hidden, so scroll-driven
                // toolbar and FAB changes are skipped; the fast scroller below still updates.
                if (!mIsInActionMode) {
                    if (dy > 0) {
                        hideFab();
                    } else if (dy < 0) {
                        showFab();
                    }

                    if (mHideToolbarOnScroll) {
                        // The toolbar follows the scroll one pixel per pixel, clamped between
                        // fully hidden (minus its height) and fully shown (0). Example: height
                        // 168, Y -50, dy 30 gives -80; dy 200 would give -250, clamped to -168.
                        int minToolbarY = -mToolbarContainer.getHeight();

                        int previousToolbarY = (int) mToolbarContainer.getY();
                        int targetToolbarY;

                        int potentialToolbarY = (int) (mToolbarContainer.getY() - dy);

                        if (potentialToolbarY < minToolbarY) {
                            targetToolbarY = minToolbarY;
                        } else if (potentialToolbarY > 0) {
                            targetToolbarY = 0;
                        } else {
                            targetToolbarY = potentialToolbarY;
                        }

                        mToolbarContainer.setY(targetToolbarY);

                        updateToolbarShadowFromScroll(previousToolbarY, targetToolbarY);
                    } else if (!mAlwaysShowToolbar) {
                        updateToolbarShadow();
                    }
                }

                // Skipped during a drag, because the touch listener already positions the handle
                // and would fight this update.
                if (!mIsFastScrolling && mIsFastScrollEnabled) {
                    calculateFastScrollBounds();

                    float scrollProgress = FastScrollerUtils.calculateScrollProgress(mRecyclerView);
                    // Min Y is 0 from calculateFastScrollBounds, so this scales the rail's usable
                    // height by scroll progress; the clamp keeps the handle on the rail whatever
                    // value the progress helper returns.
                    float y = mFastScrollerMinY + mFastScrollerMaxY * scrollProgress;

                    if (y < mFastScrollerMinY) {
                        y = mFastScrollerMinY;
                    } else if (y > mFastScrollerMaxY) {
                        y = mFastScrollerMaxY;
                    }

                    mFastScrollerHandle.setY(y);
                    mFastScrollerSectionContainer.setY(y);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll state callbacks can arrive after the fragment is detached, when the
                // layout and resource lookups below cannot be used.
                if (!isAdded()) {
                    return;
                }

                // At rest the toolbar is snapped to fully shown or hidden, so it never stays half
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settleToolbar();
                }

                if (mIsFastScrollEnabled) {
                    if (!mIsFastScrolling) {
                        hideFastScrollerSection();
                    }

                    // Any scrolling keeps the scroller visible and cancels a pending hide; once
                    // idle, and not being dragged, a new delayed hide starts.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        cancelHideFastScroller();
                        showFastScroller();
                    } else if (!mIsFastScrolling) {
                        scheduleHideFastScroller();
                    }
                }
            }
        });

        // Durations in milliseconds for the item animator's add, remove, change and move
        // animations.
        mRecyclerView.getItemAnimator().setAddDuration(300);
        mRecyclerView.getItemAnimator().setRemoveDuration(300);
        mRecyclerView.getItemAnimator().setChangeDuration(400);
        mRecyclerView.getItemAnimator().setMoveDuration(400);

        if (mShowSidebar) {
            mLeftPanel.setVisibility(View.VISIBLE);
        } else {
            mLeftPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    /**
     * Moves the FAB, snackbar area, toolbar and list content clear of the system bars. Parts that
     * need the toolbar's measured height wait for the next layout pass.
     */
    private void updateLayoutsFromInsetsChanged(int statusBar, int navBar) {
        mFabTranslationMin = 0;
        // The hidden FAB position is 80 dp plus the navigation bar. Example: at density 2 with a
        // 48 px bar, that is 160 + 48 = 208 px down.
        mFabTranslationMax = (int) UnitUtils.dipToPixels(getContext(), 80) + navBar;
        FrameLayout.LayoutParams fabParams = (FrameLayout.LayoutParams) mFab.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.rv_fab_margin);
        fabParams.bottomMargin = margin + navBar;
        mFab.setLayoutParams(fabParams);

        mSnackbarContainer.setPadding(0, 0, 0, navBar);

        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so this runs once per inset change rather than on every
                // later layout.
                mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The layout can finish after the fragment is detached, when getResources would
                // fail.
                if(getActivity() != null) {
                    int toolbarHeight = mToolbar.getMeasuredHeight();
                    int verticalPadding = getResources().getDimensionPixelSize(R.dimen.recycler_view_vertical_padding);
                    // Top padding lets the first items start below the status bar and toolbar, and
                    // bottom padding keeps the last items above the navigation bar.
                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), verticalPadding + toolbarHeight + statusBar, mRecyclerView.getPaddingRight(), verticalPadding + navBar);

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFastScrollerContainer.getLayoutParams();
                    lp.topMargin = statusBar + toolbarHeight;
                    lp.bottomMargin = navBar;
                    mFastScrollerContainer.setLayoutParams(lp);

                    mLeftPanelContainer.setPadding(0, statusBar + toolbarHeight, 0, 0);
                }
            }
        });

        mToolbarContainer.setPadding(0, statusBar, 0, 0);
    }

    /**
     * Needs the adapter already set on the RecyclerView. Only full onChanged notifications are
     * observed; item-range notifications do not reach adapterDataChanged.
     */
    protected void endOnCreateViewSetup() {
        mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                adapterDataChanged();
            }
        });
    }

    protected void setFastScrollEnabled(boolean isEnabled) {
        mIsFastScrollEnabled = isEnabled;
    }

    /**
     * Uses the first span's first visible item to label the section bubble.
     */
    private void updateSectionText() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        int[] positions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);

        mFastScrollerSectionText.setText(getSectionName(positions[0]));
    }

    /**
     * Shifts the section bubble 20 dp left while the handle is held; deelevateFastScrollerSection
     * returns it to 0.
     */
    private void elevateFastScrollerSection() {
        if(getActivity() != null) {
            float translationX = UnitUtils.dipToPixels(getActivity(), -20);
            mFastScrollerSectionContainer.animate().translationX(translationX).start();
        }
    }

    private void deelevateFastScrollerSection() {
        mFastScrollerSectionContainer.animate().translationX(0).start();
    }

    private void showFastScrollerSection() {
        mFastScrollerSectionContainer.animate().translationX(0).alpha(1f).setDuration(150).start();
    }

    /**
     * Slides the bubble 20 dp right while fading it out; showFastScrollerSection reverses both
     * over the same 150 ms.
     */
    private void hideFastScrollerSection() {
        if(getActivity() != null) {
            float translationX = UnitUtils.dipToPixels(getActivity(), 20);
            mFastScrollerSectionContainer.animate().translationX(translationX).alpha(0f).setDuration(150).start();
        }
    }

    private void showFastScroller() {
        if (mFastScrollerState == FastScrollerState.SHOWING || mFastScrollerState == FastScrollerState.SHOWN) {
            return;
        }

        mFastScrollerState = FastScrollerState.SHOWING;

        // Translation 0 is the handle's visible place; the end action fixes the final value and
        // marks the state SHOWN.
        mFastScrollerHandle.animate().translationX(0).withEndAction(() -> {
            mFastScrollerState = FastScrollerState.SHOWN;
            mFastScrollerHandle.setTranslationX(0);
        }).setDuration(180).withLayer().start();
    }

    /**
     * Cancels any pending hide first, so only the most recent schedule fires, two seconds after it
     * starts.
     */
    private void scheduleHideFastScroller() {
        cancelHideFastScroller();

        mHideFastScrollerTask = new HideFastScrollerTask();
        mHideFastScrollerTask.execute(null, null, null);
    }

    private void cancelHideFastScroller() {
        if (mHideFastScrollerTask != null) {
            // Cancelling with interrupt cuts the task's sleep short, and an AsyncTask that was
            // cancelled does not get onPostExecute, so no hide happens.
            mHideFastScrollerTask.cancel(true);
        }
    }

    protected void hideFastScrollerAndSection() {
        hideFastScroller();
        hideFastScrollerSection();
    }

    private void hideFastScroller() {
        if (mFastScrollerState == FastScrollerState.HIDING || mFastScrollerState == FastScrollerState.HIDDEN) {
            return;
        }

        mFastScrollerState = FastScrollerState.HIDING;

        if(getContext() != null) {
            // Hidden means the handle is shifted 40 dp right; showFastScroller brings it back to
            // 0.
            float translationX = UnitUtils.dipToPixels(getContext(), 40);
            mFastScrollerHandle.animate().translationX(translationX).setDuration(180).withEndAction(() -> {
                mFastScrollerState = FastScrollerState.HIDDEN;
                mFastScrollerHandle.setTranslationX(translationX);
            }).withLayer().start();
        }
    }

    private void calculateFastScrollBounds() {
        if (!mIsFastScrollingSetup) {
            mFastScrollerMinY = 0;
            float fastScrollerHandleHeight = mFastScrollerHandle.getMeasuredHeight();
            // The handle's top can travel from 0 to the rail height minus the handle height, so
            // the handle never runs past the rail's bottom.
            mFastScrollerMaxY = mFastScrollerRail.getMeasuredHeight() - fastScrollerHandleHeight;
            mIsFastScrollingSetup = true;
        }
    }

    /**
     * Snaps the toolbar after scrolling stops. Example: height 168 gives half 84; Y -80 is above
     * -84, so it is shown, while Y -100 is hidden. At list position 0 it is always shown.
     */
    private void settleToolbar() {
        int toolbarHeight = mToolbarContainer.getHeight();
        int halfToolbarHeight = toolbarHeight / 2;

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        // The array is sized to the span count because the layout manager fills one position per
        // span; only the first span is checked.
        int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);

        if (firstVisibleItemPositions[0] == 0) {
            settleShowToolbar();
        } else if (mToolbarContainer.getY() > -halfToolbarHeight) {
            settleShowToolbar();
        } else if (mToolbarContainer.getY() <= -halfToolbarHeight) {
            settleHideToolbar();
        }
    }

    private void settleHideToolbar() {
        // The check avoids starting an animation when the toolbar is already fully hidden.
        if (mToolbarContainer.getY() != -mToolbarContainer.getHeight()) {
            mToolbarContainer.animate().y(-mToolbarContainer.getHeight()).start();
        }
    }

    public void settleShowToolbar() {
        if (mToolbarContainer.getY() != 0) {
            updateToolbarShadow();
            mToolbarContainer.animate().y(0).start();
        }
    }

    /**
     * Hides the toolbar's own contents but pins its container at Y 0 with the shadow shown, so the
     * action bar area stays in place while onScrolled leaves it alone.
     */
    protected void enterActionMode() {
        mIsInActionMode = true;
        mToolbar.setVisibility(View.INVISIBLE);
        mToolbarContainer.setY(0);
        showToolbarShadow();
        hideFab();
    }

    protected void exitActionMode() {
        mIsInActionMode = false;
        mToolbar.setVisibility(View.VISIBLE);
        showFab();
        updateToolbarShadow();
    }

    /**
     * The 100 ms delay runs the shadow check after the data change rather than during the
     * notification. The Handler is tied to the looper of the thread calling onChanged.
     */
    private void adapterDataChanged() {
        new Handler().postDelayed(() -> updateToolbarShadow(), 100);
    }

    /**
     * Shadow toggles on visibility transitions: staying fully hidden shows the shadow, and moving
     * while partly visible hides it. Being at scroll offset 0 always hides it.
     */
    private void updateToolbarShadowFromScroll(int previousToolbarY, int targetToolbarY) {
        boolean wasToolbarVisible = previousToolbarY > -mToolbarContainer.getHeight();
        boolean isToolbarHidden = targetToolbarY <= -mToolbarContainer.getHeight();

        if (!wasToolbarVisible && isToolbarHidden) {
            showToolbarShadow();
        } else if (wasToolbarVisible && !isToolbarHidden) {
            hideToolbarShadow();
        }

        int verticalOffset = mRecyclerView.computeVerticalScrollOffset();
        if (verticalOffset == 0) {
            hideToolbarShadow();
        }
    }

    /**
     * The shadow and toolbar color follow whether the list is scrolled away from the top; offset 0
     * means the list sits at its start.
     */
    private void updateToolbarShadow() {
        if (!mAlwaysShowToolbar) {
            int verticalOffset = mRecyclerView.computeVerticalScrollOffset();
            if (verticalOffset == 0) {
                hideToolbarShadow();
            } else {
                showToolbarShadow();
            }
        }
    }

    private void showToolbarShadow() {
        if (!mAlwaysShowToolbar) {
            // Showing the shadow also fades the toolbar to the theme toolbar color, while
            // hideToolbarShadow fades it back to the card background.
            animateToolbarColor(mThemeToolbarColor);
            if (shouldRunToolbarShadowAnimation(mToolbarShadowHeight)) {
                mToolbarShadowTarget = mToolbarShadowHeight;
                mToolbarShadowIsAnimating = true;

                // The end action clears the animating flag, so later requests compare against the
                // live translationZ again.
                mToolbarContainer.animate().withEndAction(() -> mToolbarShadowIsAnimating = false).translationZ(mToolbarShadowHeight);
            }
        }
    }

    private void animateToolbarColor(int destinationColor) {
        if (shouldRunToolbarColorAnimation(destinationColor)) {
            // A fade already running toward another color is cancelled, and the new one starts
            // from the last color it reached.
            if (mIsAnimatingToolbarColor && mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }

            mTargetToolbarColor = destinationColor;

            mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mCurrentToolbarColor, mTargetToolbarColor);
            mValueAnimator.setDuration(400);

            mValueAnimator.addUpdateListener(animator -> {
                mCurrentToolbarColor = (int) animator.getAnimatedValue();
                mToolbarContainer.setBackgroundColor(mCurrentToolbarColor);
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimatingToolbarColor = false;
                    // Resetting the target to -1 marks that no fade is in progress for the next
                    // comparison.
                    mTargetToolbarColor = -1;
                }
            });
            mIsAnimatingToolbarColor = true;
            mValueAnimator.start();
        }
    }

    private void hideToolbarShadow() {
        if (!mAlwaysShowToolbar) {
            animateToolbarColor(mThemeCardBackgroundColor);
            if (shouldRunToolbarShadowAnimation(0)) {
                mToolbarShadowTarget = 0;
                mToolbarShadowIsAnimating = true;

                mToolbarContainer.animate().withEndAction(() -> mToolbarShadowIsAnimating = false).translationZ(0);
            }
        }
    }

    private boolean shouldRunToolbarColorAnimation(int destinationColor) {
        boolean shouldRun;

        // When color updates are disabled, no toolbar fade starts at all.
        if (!mUpdateColorsEnabled) {
            return false;
        }

        // Only run toolbar color animation if target color not current color
        if (mIsAnimatingToolbarColor) {
            shouldRun = mTargetToolbarColor != destinationColor;
        } else {
            shouldRun = mCurrentToolbarColor != destinationColor;
        }

        return shouldRun;
    }

    /**
     * Mirrors shouldRunToolbarColorAnimation for elevation. The live translationZ is truncated to
     * int before comparing with the float target.
     */
    private boolean shouldRunToolbarShadowAnimation(float target) {
        boolean shouldRun;

        int currentToolbarShadow = (int) mToolbarContainer.getTranslationZ();

        // Only run toolbar shadow animation if target not current value
        if (mToolbarShadowIsAnimating) {
            shouldRun = mToolbarShadowTarget != target;
        } else {
            shouldRun = currentToolbarShadow != target;
        }

        return shouldRun;
    }

    private void hideFab() {
        // Already down or moving down means the FAB is headed to the same place, so nothing
        // restarts.
        if (mFabState.equals(FabState.DOWN) || mFabState.equals(FabState.MOVING_DOWN)) {
            return;
        }

        mFabState = FabState.MOVING_DOWN;

        mFab.animate().withEndAction(() -> mFabState = FabState.DOWN).translationY(mFabTranslationMax).start();
    }

    /**
     * A FAB that is up or moving up is moved straight to the new offset. A hidden or hiding FAB
     * keeps the offset for its next showFab.
     */
    protected void setFabSnackbarOffset(int offset) {
        mFabSnackbarOffset = offset;
        switch (mFabState) {
            case UP:
            case MOVING_UP:
                showFab();
                break;
        }
    }

    protected void showFab() {
        // Animates up when the FAB is down or moving down, or when it is up or moving up but not
        // toward the current adjusted position, for example after the snackbar offset changed.
        if (mFabState.equals(FabState.DOWN) || mFabState.equals(FabState.MOVING_DOWN)
                || (mFabState.equals(FabState.UP) && mFab.getTranslationY() != getAdjustedMinFabTranslation())
                || (mFabState.equals(FabState.MOVING_UP) && mFabTranslationTarget != getAdjustedMinFabTranslation())) {
            mFabState = FabState.MOVING_UP;
            mFabTranslationTarget = getAdjustedMinFabTranslation();

            mFab.animate().withEndAction(() -> {
                mFabState = FabState.UP;
                mFabTranslationTarget = INVALID_FAB_TRANSLATION_TARGET;
            })
                    .translationY(mFabTranslationTarget).start();
        }
    }

    /**
     * Subtracting the offset moves the FAB up. Example: min 0 and a 120 px snackbar offset give
     * -120.
     */
    private int getAdjustedMinFabTranslation() {
        return mFabTranslationMin - mFabSnackbarOffset;
    }

    @Override
    protected Component getComponent() {
        return Component.CARDS;
    }

    /**
     * Waits two seconds off the main thread, then hides the handle and bubble on the main thread
     * in onPostExecute.
     */
    private class HideFastScrollerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An interrupt from cancel(true) only ends the wait early; the empty catch leaves
                // the cancelled task to finish quietly.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideFastScrollerAndSection();
        }
    }

    @Override
    protected void updateColors() {
        super.updateColors();

        ComponentColor componentColor = mQuickThemeManager.getComponentColor(getComponent());
        // The card color is the resolved color for this fragment's component. The toolbar icon and
        // background colors start from resource defaults and are then chosen by the color mode.
        int cardColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);

        mContent.setBackgroundColor(cardColor);

        boolean cardColorIsLight = ColorUtil.isColorLight(cardColor);

        int iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons);
        int toolbarBackgroundColor = ContextCompat.getColor(getActivity(), R.color.toolbar_prominent);

        switch (componentColor) {
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
                // Wallpaper-derived modes base the toolbar on the card color itself. Light cards
                // are lightened by a factor of 1.03 and dark ones by 1.1, and icon colors are
                // picked to contrast.
                if (cardColorIsLight) {
                    iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_light);
                    toolbarBackgroundColor = ColorUtil.lightenColor(cardColor, 1.03f);
                } else {
                    iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_dark);
                    toolbarBackgroundColor = ColorUtil.lightenColor(cardColor, 1.1f);
                }
                break;
            case DARK:
                iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_dark);
                toolbarBackgroundColor = ContextCompat.getColor(getActivity(), R.color.toolbar_prominent_dark);
                break;
            case LIGHT:
                iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_light);
                toolbarBackgroundColor = ContextCompat.getColor(getActivity(), R.color.toolbar_prominent_light);
                break;
            case BLACK:
                iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_dark);
                toolbarBackgroundColor = ContextCompat.getColor(getActivity(), R.color.toolbar_prominent_black);
                break;
            default:
                break;
        }

        mThemeCardBackgroundColor = cardColor;
        mThemeToolbarColor = toolbarBackgroundColor;
        // The current color restarts from the card background, so the next fade, such as one
        // triggered by updateToolbarShadow just below, starts from that color.
        mCurrentToolbarColor = mThemeCardBackgroundColor;

        updateToolbarShadow();

        // Only menu items with an icon are collected for recoloring along with the toolbar.
        List<MenuItem> toolbarMenuItems = new ArrayList<>();
        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getIcon() != null) {
                toolbarMenuItems.add(menuItem);
            }
        }
        ToolbarColorizeHelper.colorizeToolbar(mToolbar, iconColor, toolbarMenuItems);

        // An always-shown toolbar keeps the toolbar color. Otherwise it starts on the card
        // background, and scrolling fades it through showToolbarShadow.
        if (mAlwaysShowToolbar) {
            mToolbarContainer.setBackgroundColor(mThemeToolbarColor);
        } else {
            mToolbarContainer.setBackgroundColor(mThemeCardBackgroundColor);
        }
    }
}
