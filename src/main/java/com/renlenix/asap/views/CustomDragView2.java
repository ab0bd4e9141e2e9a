/*
 * Lays out four children found by id and lets two of them be dragged vertically, each through its
 * own ViewDragHelper. The widgets panel moves between sitting wholly above the top edge and top 0.
 * The slide-up panel moves between a collapsed strip at the bottom and fully shown. Every touch
 * event goes to both helpers; flags set on capture stop one panel from being grabbed while the
 * other moves, and drags that start on the underlay or the clock are redirected to a panel. Panel
 * positions are kept in fields that onLayout reads back, and slide-up progress is reported through
 * Callback.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.UnitUtils;

import javax.inject.Inject;

/** Outer container that lets the widgets panel and the slide up panel be dragged */
public class CustomDragView2 extends ViewGroup {

    /**
     * Fling threshold. init scales it by display density for setMinVelocity, but the settle
     * methods compare it unscaled against release velocities in pixels per second.
     */
    private static final int DEFAULT_MIN_FLING_VELOCITY = 400;
    private View mUnderlay;
    private View mClockContainer;
    private ViewDragHelper mWidgetDragHelper;
    private ViewDragHelper mSlideDragHelper;
    private View mWidgets;
    private View mSlideUpPanel;
    /**
     * Top edge of the widgets panel in pixels: 0 is fully open and minus its measured height is
     * fully hidden. onLayout, updateClockAlpha and the saved state all read it.
     */
    private int mWidgetsTop;
    /**
     * Slide-up panel top minus this view's height, so the value stays valid when the height
     * changes; for example, -150 puts the panel top 150 px above the bottom edge.
     */
    private int mSlideUpPanelTopOffsetFromBottom;
    private int mSlideUpPanelCollapsedHeight;
    private Callback mCallback = null;
    /**
     * Each flag is set when its helper captures its panel and cleared on release, and each
     * helper's tryCaptureView refuses while the other helper's flag is set.
     */
    private boolean mIsDraggingWidgets = false;
    private boolean mIsDraggingSlideUpPanel = false;

    /**
     * Last ACTION_DOWN position, recorded before the helpers see the event so that
     * getTargetViewForUnderlay and the left and right click checks can use it.
     */
    private float mYDown;
    private float mXDown;

    /**
     * Receives slide-up panel progress, 0 collapsed to 1 fully open; isDragging is false only for
     * the immediate jumps in showSlideUpPanel and for inset resets.
     */
    public interface Callback {
        void onSlide(float slideOffset, boolean isDragging);
    }

    @Inject
    SystemBarsLayoutManager mSystemBarsManager;
    private SystemBarsLayoutManager.SystemBarLayoutChangeListener mSystemBarsListener;

    public CustomDragView2(Context context) {
        super(context);
        init(context);
    }

    public CustomDragView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDragView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fills mSystemBarsManager, which onAttachedToWindow and onDetachedFromWindow use to
        // register and unregister the insets listener.
        AsapApplication.getAppComponent().inject(this);
        mSystemBarsListener = (top, bottom) -> updateLayoutsFromInsetsChanged(top, bottom);

        mWidgetDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Captures only when the touched child, after redirection, is the widgets panel
                // and the slide-up panel is not being dragged.
                return !mIsDraggingSlideUpPanel && getRedirectedView(child) == mWidgets;
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // captureChildView reports the switched capture through onViewCaptured again, this
                // time with mWidgets, so the flag below is set on that second call.
                if (capturedChild == mUnderlay || capturedChild == mClockContainer) {
                    // Drag event started on the background view, but move the widgets anyways
                    mWidgetDragHelper.captureChildView(mWidgets, activePointerId);
                }

                if (capturedChild == mWidgets) {
                    mIsDraggingWidgets = true;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The proposed top passes through unchanged; the only damping is applied
                // afterwards in onViewPositionChanged.
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Past the open position, damp the movement to resist overscrolling.
                if (mWidgets.getTop() > 0 && mIsDraggingWidgets) {
                    // Undoes five sixths of each move, so only a sixth takes effect: a dy of 12
                    // offsets by -10, for a net 2 px downward.
                    mWidgets.offsetTopAndBottom(-dy * 5 / 6);
                }

                // Mirrors the position into mWidgetsTop so that a later onLayout keeps the panel
                // here instead of snapping it back.
                mWidgetsTop = mWidgets.getTop();
                updateClockAlpha();
                ViewCompat.postInvalidateOnAnimation(CustomDragView2.this);
            }

            @Override
            public void onViewReleased(View releasedView, float xvel, float yvel) {
                // Cleared before settling so that the settle animation's position changes are not
                // damped.
                mIsDraggingWidgets = false;
                settleWidgetsPanel(yvel);
                ViewCompat.postInvalidateOnAnimation(CustomDragView2.this);
            }

            private void settleWidgetsPanel(float yvel) {
                // Positive velocity is downward. Without a fling, the half-height rule applies:
                // with height 600, a top of -350 is below -300 and closes to -600, while -250
                // opens to 0.
                if (yvel > DEFAULT_MIN_FLING_VELOCITY) { // settle to open
                    mWidgetDragHelper.settleCapturedViewAt(0, 0);
                } else if (yvel < -DEFAULT_MIN_FLING_VELOCITY) { // settle to close
                    mWidgetDragHelper.settleCapturedViewAt(0, -mWidgets.getMeasuredHeight());
                } else if (mWidgets.getTop() < -(mWidgets.getMeasuredHeight() / 2)) { // settle to close
                    mWidgetDragHelper.settleCapturedViewAt(0, -mWidgets.getMeasuredHeight());
                } else { // settle to open
                    mWidgetDragHelper.settleCapturedViewAt(0, 0);
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return 1; // Non-zero so vertical drags can be detected
            }
        });

        mSlideDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !mIsDraggingWidgets && getRedirectedView(child) == mSlideUpPanel;
            }

            @Override
            public void onViewDragStateChanged(int state) {
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Only the underlay is redirected here. As with the widgets helper,
                // captureChildView calls back with mSlideUpPanel, and that call sets the flag.
                if (capturedChild == mUnderlay) {
                    // Drag event started on the background view, but move the panel anyways
                    mSlideDragHelper.captureChildView(mSlideUpPanel, activePointerId);
                }

                if (capturedChild == mSlideUpPanel) {
                    mIsDraggingSlideUpPanel = true;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Clamps only during a finger drag, since settles and smooth slides aim at the two
                // bounds anyway. setTop and setBottom are set together so the panel keeps its
                // measured height.
                if (mIsDraggingSlideUpPanel) {
                    // With a view height of 1920, a panel height of 1200 and a collapsed height of
                    // 150: topBound 720 is fully open, and bottomBound 1770 shows just the
                    // collapsed strip.
                    int topBound = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
                    int bottomBound = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;

                    if (mSlideUpPanel.getTop() < topBound) {
                        mSlideUpPanel.setTop(topBound);
                        mSlideUpPanel.setBottom(topBound + mSlideUpPanel.getMeasuredHeight());
                    }

                    if (mSlideUpPanel.getTop() > bottomBound) {
                        mSlideUpPanel.setTop(bottomBound);
                        mSlideUpPanel.setBottom(bottomBound + mSlideUpPanel.getMeasuredHeight());
                    }
                }

                // Stored relative to the bottom edge for onLayout; a top of 1770 in a 1920 px view
                // gives -150.
                mSlideUpPanelTopOffsetFromBottom =
                        mSlideUpPanel.getTop() - getMeasuredHeight();

                if (mCallback != null) {
                    int currentVisibleSlidePanelHeight =
                            getMeasuredHeight()
                                    - mSlideUpPanelCollapsedHeight
                                    - mSlideUpPanel.getTop();
                    int maxVisibleSlidePanelHeight =
                            mSlideUpPanel.getMeasuredHeight()
                                    - mSlideUpPanelCollapsedHeight;

                    // With the numbers above, a top of 1770 gives 0/1050 = 0, 1245 gives 525/1050
                    // = 0.5, and 720 gives 1050/1050 = 1.
                    float percentOpened =
                            (float) currentVisibleSlidePanelHeight
                                    / maxVisibleSlidePanelHeight;

                    mCallback.onSlide(percentOpened, true);
                }

                ViewCompat.postInvalidateOnAnimation(CustomDragView2.this);
            }

            @Override
            public void onViewReleased(View releasedView, float xvel, float yvel) {
                // Cleared first so settle frames skip the drag clamp and the widgets helper can
                // capture again.
                mIsDraggingSlideUpPanel = false;
                settleSlideUpPanel(yvel);
                ViewCompat.postInvalidateOnAnimation(CustomDragView2.this);
            }

            private void settleSlideUpPanel(float yvel) {
                int topY = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
                int bottomY = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
                // Without a fling, the nearer end wins: with ends 720 and 1770 the split is 1245,
                // so a top of 1200 opens and 1300 closes. A positive, downward fling closes.
                int middleY = (topY + bottomY) / 2;

                if (yvel > DEFAULT_MIN_FLING_VELOCITY) { // settle to close
                    mSlideDragHelper.settleCapturedViewAt(0, bottomY);
                } else if (yvel < -DEFAULT_MIN_FLING_VELOCITY) { // settle to open
                    mSlideDragHelper.settleCapturedViewAt(0, topY);
                } else {
                    if (mSlideUpPanel.getTop() < middleY) { // settle to open
                        mSlideDragHelper.settleCapturedViewAt(0, topY);
                    } else { // settle to close
                        mSlideDragHelper.settleCapturedViewAt(0, bottomY);
                    }
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return 1; // Non-zero so vertical drags can be detected
            }

        });

        // The helpers' minimum fling speed is in pixels, so the constant is scaled by screen
        // density.
        float density = context.getResources().getDisplayMetrics().density;
        mWidgetDragHelper.setMinVelocity(DEFAULT_MIN_FLING_VELOCITY * density);
        mSlideDragHelper.setMinVelocity(DEFAULT_MIN_FLING_VELOCITY * density);

        mSlideUpPanelCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.dock_height);
        mWidgetsTop = 0;
        // Starts with the slide-up panel collapsed and the widgets at top 0; onLayout places both
        // from these values.
        mSlideUpPanelTopOffsetFromBottom = -mSlideUpPanelCollapsedHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure and onLayout use all four views without null checks, so the inflated layout
        // must contain each of these ids.
        mUnderlay = findViewById(R.id.underlay);
        mClockContainer = findViewById(R.id.clock_container);
        mWidgets = findViewById(R.id.widgets);
        mSlideUpPanel = findViewById(R.id.slide_up_panel);
    }

    @Override
    public void computeScroll() {
        // Both helpers advance every frame, and frames keep being posted while either still has a
        // settle in progress.
        boolean widgetsSettleNeedsInvalidate = mWidgetDragHelper.continueSettling(true);
        boolean slidePanelNeedsInvalidate = mSlideDragHelper.continueSettling(true);

        if (widgetsSettleNeedsInvalidate || slidePanelNeedsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come from the stored fields rather than the children's current tops, which
        // keeps dragged panels in place across layout passes.
        mUnderlay.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mClockContainer.layout(0, 0, getMeasuredWidth(), mClockContainer.getMeasuredHeight());

        int widgetsLeft = 0;
        int widgetsRight = getMeasuredWidth();
        int widgetsBottom = mWidgetsTop + mWidgets.getMeasuredHeight();
        mWidgets.layout(widgetsLeft, mWidgetsTop, widgetsRight, widgetsBottom);

        int slideUpPanelLeft = 0;
        int slideUpPanelRight = getMeasuredWidth();
        // The top is rebuilt from the bottom edge, so a change in height keeps the same visible
        // strip.
        int slideUpPanelTop = getMeasuredHeight() + mSlideUpPanelTopOffsetFromBottom;
        int slideUpPanelBottom = slideUpPanelTop + mSlideUpPanel.getMeasuredHeight();
        mSlideUpPanel.layout(
                slideUpPanelLeft, slideUpPanelTop, slideUpPanelRight, slideUpPanelBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mUnderlay.measure(widthMeasureSpec, heightMeasureSpec);

        // layout_height is used directly as a pixel size, so the widgets need a fixed height in
        // XML; the clock and the slide-up panel use theirs only as an upper bound.
        int widgetHeight = mWidgets.getLayoutParams().height;
        int widgetWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int widgetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(widgetHeight, MeasureSpec.EXACTLY);
        mWidgets.measure(widgetWidthMeasureSpec, widgetHeightMeasureSpec);

        // Runs after the widgets are measured because the ratio divides by their measured height.
        updateClockAlpha();

        int clockContainerHeight = mClockContainer.getLayoutParams().height;
        int clockContainerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int clockContainerHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(clockContainerHeight, MeasureSpec.AT_MOST);
        mClockContainer.measure(clockContainerWidthMeasureSpec, clockContainerHeightMeasureSpec);

        int slideUpPanelHeight = mSlideUpPanel.getLayoutParams().height;
        int slideUpPanelWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int slideUpPanelHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(slideUpPanelHeight, MeasureSpec.AT_MOST);
        mSlideUpPanel.measure(
                slideUpPanelWidthMeasureSpec, slideUpPanelHeightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private void updateClockAlpha() {
        // The ratio is 0 when hidden (top equals minus the height) and 1 when open (top 0). With
        // height 600 and top -300 it is 0.5, giving alpha 0.5 and scale 0.875; when fully open the
        // clock has alpha 0 and scale 0.75.
        float scrollRatio =
                ((float) mWidgetsTop + mWidgets.getMeasuredHeight()) / mWidgets.getMeasuredHeight();
        mClockContainer.setAlpha(1 - scrollRatio);
        float newClockScale = 1 - (scrollRatio / 4f);
        // The 1.1 cap takes effect only when the ratio falls below -0.4, which means the widgets
        // top is more than 1.4 heights above the view's top.
        newClockScale = newClockScale > 1.1f ? 1.1f : newClockScale;
        mClockContainer.setScaleX(newClockScale);
        mClockContainer.setScaleY(newClockScale);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded before the helpers run, because their tryCaptureView reads
        // mYDown through getTargetViewForUnderlay.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mYDown = ev.getY();
            mXDown = ev.getX();
        }
        // Both helpers see every event so each keeps its own pointer tracking, and the gesture is
        // intercepted if either helper wants it.
        boolean widgetDrag = mWidgetDragHelper.shouldInterceptTouchEvent(ev);
        boolean slideDrag = mSlideDragHelper.shouldInterceptTouchEvent(ev);
        return widgetDrag | slideDrag;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        mWidgetDragHelper.processTouchEvent(ev);
        mSlideDragHelper.processTouchEvent(ev);
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /** Possibly change the view to be moved based on the view being dragged. */
    private View getRedirectedView(View child) {
        // Each tryCaptureView compares this result with its own panel, so only one helper matches
        // a given child.
        if (child == mUnderlay) {
            return getTargetViewForUnderlay();
        } else if (child == mClockContainer) {
            return mWidgets;
        } else {
            return child;
        }
    }

    /** If the underlay is dragged, which child should the drag affect? */
    private View getTargetViewForUnderlay() {
        // The upper half drags the widgets and the lower half the slide-up panel: in a 1920 px
        // view, a down at y 900 picks the widgets.
        if (mYDown < getMeasuredHeight() / 2) {
            return mWidgets;
        } else {
            return mSlideUpPanel;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Only the widgets position is saved; mSlideUpPanelTopOffsetFromBottom is not.
        ss.ssWidgetsTop = mWidgetsTop;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // onLayout places the widgets at this restored top.
        mWidgetsTop = ss.ssWidgetsTop;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Cancels any drag of the slide up panel in progress. */
    public void cancel() {
        mSlideDragHelper.cancel();
        // Cleared here because while it stays set, the widgets helper's tryCaptureView refuses
        // every capture.
        mIsDraggingSlideUpPanel = false;
    }

    public float getXDown() {
        return mXDown;
    }

    public float getYDown() {
        return mYDown;
    }

    public boolean isLeftClick() {
        // Uses the last recorded down x: true when it lies within 80 dp of the left edge, and
        // isRightClick likewise tests within 80 dp of the underlay's right edge.
        return mXDown < UnitUtils.dipToPixels(getContext(), 80);
    }

    public boolean isRightClick() {
        return mXDown > mUnderlay.getWidth() - UnitUtils.dipToPixels(getContext(), 80);
    }

    /**
     * These checks need an exact match, so a panel that is partway open counts as neither open nor
     * closed.
     */
    public boolean isSlideUpPanelOpen() {
        int topY = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
        return mSlideUpPanel.getTop() == topY;
    }

    public boolean isSlideUpPanelClosed() {
        int bottomY = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
        return mSlideUpPanel.getTop() == bottomY;
    }

    public void toggleSlideUpPanel(boolean smoothSlide) {
        // Any position other than fully collapsed, including partway open, closes the panel; only
        // a fully collapsed panel opens.
        if (!isSlideUpPanelClosed()) {
            showSlideUpPanel(false, smoothSlide);
        }
        else if (!isSlideUpPanelOpen()) {
            showSlideUpPanel(true, smoothSlide);
        }
    }

    public void showSlideUpPanel(boolean show, boolean smoothSlide) {
        if (show) {
            int topY = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
            if (mSlideUpPanel.getTop() != topY) {
                // The smooth path animates through computeScroll, and onViewPositionChanged
                // reports progress with isDragging true along the way.
                if (smoothSlide) {
                    mSlideDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, topY);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    // The immediate path moves the view, stores the offset for onLayout and
                    // reports full progress itself, because no helper callback runs.
                    int dy = topY - mSlideUpPanel.getTop();
                    mSlideUpPanel.offsetTopAndBottom(dy);
                    mSlideUpPanelTopOffsetFromBottom =
                            mSlideUpPanel.getTop() - getMeasuredHeight();

                    invalidate();

                    if (mCallback != null) {
                        mCallback.onSlide(1,false);
                    }
                }
            }
        } else {
            int bottomY = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
            if (mSlideUpPanel.getTop() != bottomY) {
                if (smoothSlide) {
                    mSlideDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, bottomY);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    // Mirrors the open case, with target bottomY and progress 0.
                    int dy = bottomY - mSlideUpPanel.getTop();
                    mSlideUpPanel.offsetTopAndBottom(dy);
                    mSlideUpPanelTopOffsetFromBottom =
                            mSlideUpPanel.getTop() - getMeasuredHeight();

                    invalidate();

                    if (mCallback != null) {
                        mCallback.onSlide(0,false);
                    }
                }
            }
        }
    }


    public void setCallback(Callback listener) {
        this.mCallback = listener;
    }

    /**
     * Carries only the widgets top through the parcel; the Parcel constructor and writeToParcel
     * must read and write fields in the same order.
     */
    private static class SavedState extends BaseSavedState {
        int ssWidgetsTop;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            ssWidgetsTop = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(ssWidgetsTop);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, and paired with the unregister call in
        // onDetachedFromWindow.
        mSystemBarsManager.registerListener(mSystemBarsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSystemBarsManager.unregisterListener(mSystemBarsListener);
    }

    /**
     * Called by mSystemBarsManager with new inset sizes. A 150 px dock with a 100 px bottom inset
     * gives a collapsed height of 250, and progress 0 is then reported because the panel is reset
     * to collapsed.
     */
    private void updateLayoutsFromInsetsChanged(int top, int bottom) {
        // the top inset is not used

        // the collapsed slide up panel height includes the bottom inset
        mSlideUpPanelCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.dock_height) +
                bottom;

        // The widgets return to top 0, the open position that settleWidgetsPanel uses, and the
        // slide-up panel returns to collapsed at the new height.
        mWidgetsTop = 0;
        mSlideUpPanelTopOffsetFromBottom = -mSlideUpPanelCollapsedHeight;

        invalidate();
        // The stored positions take effect in onLayout.
        requestLayout();

        if (mCallback != null) {
            mCallback.onSlide(0,false);
        }
    }


}
