/*
 * Hosts a full-size underlay, a clock at the top, a widgets panel that slides vertically, and a
 * slide-up panel that peeks from the bottom, and moves them with one ViewDragHelper. Touches go
 * through onInterceptTouchEvent and onTouchEvent into the helper, whose callback drags the touched
 * child or, for the underlay, whichever panel the gesture targets. On release, panels settle by
 * velocity or position through smoothSlideViewTo, driven frame by frame from computeScroll.
 * Current positions are saved in mWidgetsTop and mSlideUpPanelTopOffsetFromBottom so that onLayout
 * reproduces them.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.asap.R;
import com.renlenix.asap.util.LayoutUtils;
import com.renlenix.asap.util.UnitUtils;

public class CustomDragView extends ViewGroup {

    /**
     * Fling threshold. It is scaled by density for the helper's minimum velocity, but the settle
     * methods compare the raw value to yvel in px/s.
     */
    private static final int DEFAULT_MIN_FLING_VELOCITY = 400;

    private ViewDragHelper mDragHelper;
    private View mUnderlay;
    private View mClockContainer;
    private View mWidgets;
    private View mSlideUpPanel;
    /**
     * Panel that an underlay drag moves; chosen once per drag after the touch slop is exceeded,
     * and cleared on each new underlay capture.
     */
    private View mUnderlayTargetView;
    private boolean mIsDraggingClock;
    private boolean mIsDraggingWidgets;
    private boolean mIsDraggingSlideUpPanel;
    /**
     * Becomes true once the underlay has moved further than the touch slop from mStartUnderlayTop,
     * and stays true for the rest of that drag.
     */
    private boolean mShouldMove;
    private int mStartUnderlayTop;
    /**
     * Saved widgets top, reused by onLayout so a relayout does not snap the panel back.
     */
    private int mWidgetsTop;
    /**
     * Slide-up panel top minus this view's height, so it is negative; initially
     * -mSlideUpPanelCollapsedHeight, leaving only the collapsed strip visible.
     */
    private int mSlideUpPanelTopOffsetFromBottom;
    private int mSlideUpPanelCollapsedHeight;
    private float mClockPosition;
    private Callback mCallback = null;

    /**
     * Touch-down coordinates, recorded in onInterceptTouchEvent and read by getTargetView,
     * isLeftClick and isRightClick.
     */
    private float mXDown;
    private float mYDown;

    /**
     * interface to handle scrolling
     */
    public interface Callback {
        /**
         * Called on every child position change, including widget moves, with 0 when the slide-up
         * panel is at its collapsed top and 1 when fully open.
         */
        void onSlide(float position);
    }

    public CustomDragView(Context context) {
        super(context);
        init(context);
    }

    public CustomDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Builds the drag helper and computes the collapsed panel height; it runs from every
     * constructor, before onFinishInflate has looked up the child views.
     */
    private void init(final Context context) {
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every child can be captured; the callbacks below decide per child how a drag is
                // applied.
                return true;
            }

            @Override
            public void onViewDragStateChanged(int state) {

            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Records the underlay's start top so that the slop check in onViewPositionChanged
                // measures distance from the start of this drag.
                if (capturedChild == mUnderlay) {
                    mUnderlayTargetView = null;
                    mShouldMove = false;
                    mStartUnderlayTop = mUnderlay.getTop();
                }
                if (capturedChild == mClockContainer) {
                    mIsDraggingClock = true;
                }
                if (capturedChild == mWidgets) {
                    mIsDraggingWidgets = true;
                }
                if (capturedChild == mSlideUpPanel) {
                    mIsDraggingSlideUpPanel = true;
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The helper has already moved widgets by dy. When the panel is below 0, taking
                // back 5/6 leaves a 1/6 resistance: dy=12 gives an offset of -10, for a net move
                // of +2.
                if ((changedView == mWidgets) && mIsDraggingWidgets) {
                    if (mWidgets.getTop() > 0) {
                        mWidgets.offsetTopAndBottom(dy * -5/6);
                    }
                }
                // Undoing -dy keeps the clock fixed, while the finger's movement goes to the
                // widgets instead (1/6 when below top 0).
                if ((changedView == mClockContainer) && mIsDraggingClock) {
                    mClockContainer.offsetTopAndBottom(-dy);
                    if (mWidgets.getTop() > 0) {
                        mWidgets.offsetTopAndBottom(dy / 6);
                    } else {
                        mWidgets.offsetTopAndBottom(dy);
                    }
                }
                // Applied after the helper's move, this pins the panel between its open top
                // (height minus measured height) and its closed top (height minus collapsed
                // height).
                if ((changedView == mSlideUpPanel) && mIsDraggingSlideUpPanel) {
                    int slideUpPanelOpenTop = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
                    int slideUpPanelClosedTop = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
                    if (mSlideUpPanel.getTop() < slideUpPanelOpenTop) {
                        mSlideUpPanel.setTop(slideUpPanelOpenTop);
                        mSlideUpPanel.setBottom(mSlideUpPanel.getMeasuredHeight() + slideUpPanelOpenTop);
                    }
                    if (mSlideUpPanel.getTop() > slideUpPanelClosedTop) {
                        mSlideUpPanel.setTop(slideUpPanelClosedTop);
                        mSlideUpPanel.setBottom(mSlideUpPanel.getMeasuredHeight() + slideUpPanelClosedTop);
                    }
                }
                // The underlay itself follows the finger; it is reset to top 0 in onViewReleased.
                if (changedView == mUnderlay) {
                    if (!mShouldMove) {
                        mShouldMove = Math.abs(top - mStartUnderlayTop) > mDragHelper.getTouchSlop();
                    }
                    if (mShouldMove) {
                        if (mUnderlayTargetView == null) {
                            mUnderlayTargetView = getTargetView(dy);
                        }
                        if (mUnderlayTargetView == mWidgets) {
                            if (mWidgets.getTop() > 0) {
                                mWidgets.offsetTopAndBottom(dy / 6);
                            } else {
                                mWidgets.offsetTopAndBottom(dy);
                            }
                        }
                        if (mUnderlayTargetView == mSlideUpPanel) {
                            int slideUpPanelOpenTop = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
                            int slideUpPanelClosedTop = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
                            // Here the prospective top is checked before moving, so the panel
                            // lands exactly on the open or closed edge instead of overshooting it.
                            if (mSlideUpPanel.getTop() + dy < slideUpPanelOpenTop) {
                                mSlideUpPanel.setTop(slideUpPanelOpenTop);
                                mSlideUpPanel.setBottom(mSlideUpPanel.getMeasuredHeight() + slideUpPanelOpenTop);
                            } else if (mSlideUpPanel.getTop() + dy > slideUpPanelClosedTop) {
                                mSlideUpPanel.setTop(slideUpPanelClosedTop);
                                mSlideUpPanel.setBottom(mSlideUpPanel.getMeasuredHeight() + slideUpPanelClosedTop);
                            } else {
                                mSlideUpPanel.offsetTopAndBottom(dy);
                            }
                        }
                    }
                }
                // Saved after every change so that onLayout and updateClockAlpha see the latest
                // positions.
                mWidgetsTop = mWidgets.getTop();
                updateClockAlpha();
                mSlideUpPanelTopOffsetFromBottom = mSlideUpPanel.getTop() - getMeasuredHeight();
                if (mCallback != null) {
                    // Example: height 1000, panel 600, collapsed 100 gives open top 400 and closed
                    // top 900; a top of 650 yields (1000-100-650)/(600-100) = 0.5.
                    float slideOffset = (((float) (getMeasuredHeight()
                            - mSlideUpPanelCollapsedHeight - mSlideUpPanel.getTop())) / (mSlideUpPanel
                            .getMeasuredHeight() - mSlideUpPanelCollapsedHeight));

                    mCallback.onSlide(slideOffset);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // An underlay drag that never passed the slop has a null target, so nothing
                // settles.
                if (releasedChild == mUnderlay) {
                    if (mUnderlayTargetView == mWidgets) {
                        settleWidgetsPanel(yvel);
                    } else if (mUnderlayTargetView == mSlideUpPanel) {
                        settleSlideUpPanel(yvel);
                    }
                }
                if (releasedChild == mClockContainer) {
                    mIsDraggingClock = false;
                    settleWidgetsPanel(yvel);
                }
                if (releasedChild == mWidgets) {
                    mIsDraggingWidgets = false;
                    settleWidgetsPanel(yvel);
                }
                if (releasedChild == mSlideUpPanel) {
                    mIsDraggingSlideUpPanel = false;
                    settleSlideUpPanel(yvel);
                }
                // Returns the underlay to its laid-out place, since it moved with the finger
                // during the drag.
                mUnderlay.setTop(0);
                mUnderlay.setBottom(mUnderlay.getMeasuredHeight());
                ViewCompat.postInvalidateOnAnimation(CustomDragView.this);
            }

            // Top 0 shows the widgets; top -measuredHeight hides them above the view. A downward
            // fling (positive yvel) shows them, an upward fling hides them.
            private void settleWidgetsPanel(float yvel) {
                if (yvel > DEFAULT_MIN_FLING_VELOCITY) {
                    mDragHelper.smoothSlideViewTo(mWidgets, 0, 0);
                } else if (yvel < -DEFAULT_MIN_FLING_VELOCITY) {
                    mDragHelper.smoothSlideViewTo(mWidgets, 0, -mWidgets.getMeasuredHeight());
                } else if (mWidgets.getTop() < -(mWidgets.getMeasuredHeight() / 2)) {
                    mDragHelper.smoothSlideViewTo(mWidgets, 0, -mWidgets.getMeasuredHeight());
                } else {
                    mDragHelper.smoothSlideViewTo(mWidgets, 0, 0);
                }
            }

            private void settleSlideUpPanel(float yvel) {
                int slideUpPanelOpenTop = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
                int slideUpPanelClosedTop = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
                // Midpoint between open and closed: with open 400 and closed 900 it is 650, so a
                // slow release at 600 opens the panel.
                int slideUpPanelStateChangeTop = (slideUpPanelOpenTop + slideUpPanelClosedTop) / 2;
                if (yvel > DEFAULT_MIN_FLING_VELOCITY) {
                    mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelClosedTop);
                } else if (yvel < -DEFAULT_MIN_FLING_VELOCITY) {
                    mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelOpenTop);
                } else if (mSlideUpPanel.getTop() < slideUpPanelStateChangeTop) {
                    mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelOpenTop);
                } else {
                    mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelClosedTop);
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero range lets the helper count vertical movement against the slop, so it
                // can intercept drags that start on clickable children.
                return 1;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // No vertical clamp: children follow the finger, and limits come from
                // onViewPositionChanged and the settle targets. Horizontal movement keeps the
                // helper's default clamp of 0.
                return top;
            }

        });
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the dp-based threshold into pixels for the helper's fling detection.
        mDragHelper.setMinVelocity(DEFAULT_MIN_FLING_VELOCITY * density);
        int slideUpPanelPeekHeight = getResources().getDimensionPixelSize(R.dimen.dock_height);
        // The visible strip when collapsed: the dock_height dimension plus the value
        // LayoutUtils.getNavigationBarHeightIfOnBottom returns.
        mSlideUpPanelCollapsedHeight = slideUpPanelPeekHeight + LayoutUtils.getNavigationBarHeightIfOnBottom(context);
        mClockPosition = 0;
        mWidgetsTop = 0;
        mSlideUpPanelTopOffsetFromBottom = -mSlideUpPanelCollapsedHeight;
    }

    /**
     * True when the touch went down within 80 dp of the left edge.
     */
    public boolean isLeftClick() {
        return mXDown < UnitUtils.dipToPixels(getContext(), 80);
    }

    /**
     * True when the touch went down within 80 dp of the underlay's right edge.
     */
    public boolean isRightClick() {
        return mXDown > (mUnderlay.getWidth() - UnitUtils.dipToPixels(getContext(), 80));
    }

    /**
     * Picks the panel by where the gesture began: the top half of the view drives the widgets, the
     * bottom half the slide-up panel.
     */
    private View getTargetView(int dy) {
        int middleScreen = getMeasuredHeight() / 2;
        if (mYDown < middleScreen) {
            return mWidgets;
        } else {
            return mSlideUpPanel;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUnderlay = findViewById(R.id.underlay);
        mClockContainer = findViewById(R.id.clock_container);
        mWidgets = findViewById(R.id.widgets);
        mSlideUpPanel = findViewById(R.id.slide_up_panel);
    }

    @Override
    public void computeScroll() {
        // Advances any settle started with smoothSlideViewTo; it keeps requesting frames until the
        // helper reports that it is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(CustomDragView.this);
        }
    }

    /**
     * Any state other than exactly closed, including mid-slide, closes the panel; only an exactly
     * closed panel opens.
     */
    public void toggleSlideUpPanel() {
        if (!isSlideUpPanelClosed()) {
            showSlideUpPanel(false);
        } else if (!isSlideUpPanelOpen()) {
            showSlideUpPanel(true);
        }
    }

    /**
     * Starts an animated slide to the open or closed top; it does nothing if the panel is already
     * there.
     */
    public void showSlideUpPanel(boolean show) {
        if (show) {
            int slideUpPanelOpenTop = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
            if (mSlideUpPanel.getTop() != slideUpPanelOpenTop) {
                mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelOpenTop);
                ViewCompat.postInvalidateOnAnimation(CustomDragView.this);
            }
        } else {
            int slideUpPanelClosedTop = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
            if (mSlideUpPanel.getTop() != slideUpPanelClosedTop) {
                mDragHelper.smoothSlideViewTo(mSlideUpPanel, 0, slideUpPanelClosedTop);
                ViewCompat.postInvalidateOnAnimation(CustomDragView.this);
            }
        }
    }

    public boolean isSlideUpPanelOpen() {
        int slideUpPanelOpenTop = getMeasuredHeight() - mSlideUpPanel.getMeasuredHeight();
        return mSlideUpPanel.getTop() == slideUpPanelOpenTop;
    }

    public boolean isSlideUpPanelClosed() {
        int slideUpPanelClosedTop = getMeasuredHeight() - mSlideUpPanelCollapsedHeight;
        return mSlideUpPanel.getTop() == slideUpPanelClosedTop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The underlay gets the parent's own specs, so it fills the view.
        mUnderlay.measure(widthMeasureSpec, heightMeasureSpec);

        int clockHeight = mClockContainer.getLayoutParams().height;
        int clockWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // Each panel's layout height is used directly as an AT_MOST bound, with its width forced
        // to the full view width.
        int clockHeightSpec = MeasureSpec.makeMeasureSpec(clockHeight, MeasureSpec.AT_MOST);
        mClockContainer.measure(clockWidthSpec, clockHeightSpec);

        int widgetsHeight = mWidgets.getLayoutParams().height;
        int widgetsWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int widgetsHeightSpec = MeasureSpec.makeMeasureSpec(widgetsHeight, MeasureSpec.AT_MOST);
        mWidgets.measure(widgetsWidthSpec, widgetsHeightSpec);

        int slideUpPanelHeight = mSlideUpPanel.getLayoutParams().height;
        int slideUpPanelWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int slideUpPanelHeightSpec = MeasureSpec.makeMeasureSpec(slideUpPanelHeight, MeasureSpec.AT_MOST);
        mSlideUpPanel.measure(slideUpPanelWidthSpec, slideUpPanelHeightSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    private void updateClockAlpha() {
        // Maps the widgets top to a fraction: 0 when fully hidden (top -h) and 1 when fully shown
        // (top 0). The clock therefore fades in and grows as the widgets slide up.
        float clockPosition = ((float) mWidgetsTop + mWidgets.getMeasuredHeight()) / mWidgets.getMeasuredHeight();
        mClockContainer.setAlpha(1 - clockPosition);
        float clockScale = 1 - clockPosition / 4;
        // Scale reaches 1.1 only when the fraction drops below -0.4, so it is capped there; at
        // fraction 0 the scale is 1, at 1 it is 0.75.
        clockScale = clockScale > 1.1f ? 1.1f : clockScale;
        mClockContainer.setScaleX(clockScale);
        mClockContainer.setScaleY(clockScale);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mUnderlay.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mClockContainer.layout(0, 0,
                getMeasuredWidth(), mClockContainer.getMeasuredHeight());
        // Positions come from saved state rather than current child tops, so relayouts keep drag
        // results.
        mWidgets.layout(0, mWidgetsTop,
                getMeasuredWidth(), mWidgetsTop + mWidgets.getMeasuredHeight());
        // The panel top is the view height plus the negative saved offset; at -100 with height
        // 1000, it sits at 900.
        mSlideUpPanel.layout(0, getMeasuredHeight() + mSlideUpPanelTopOffsetFromBottom,
                getMeasuredWidth(), getMeasuredHeight() + mSlideUpPanelTopOffsetFromBottom
                        + mSlideUpPanel.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is stored before delegating, because the helper may intercept on a
            // later move event.
            mYDown = ev.getY();
            mXDown = ev.getX();
        }
        return mDragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        // Always consumes the event so that this view keeps receiving the rest of the gesture.
        return true;
    }

}
