/*
 * Draws page dots for a ViewPager. setViewPager registers the indicator as one of the pager's
 * page-change listeners. onPageScrolled stores the current page and scroll fraction, and onDraw
 * places the filled dot from those two values. Every page-change event is also passed on to the
 * optional listener from setOnPageChangeListener. The page count is read from the pager's adapter
 * at every measure and draw, so notifyDataSetChanged must be called when the count changes.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renlenix.asap.util.UnitUtils;

/**
 * A row of dots, one per pager page; the filled dot follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels; centres sit 4 radii apart, leaving a gap of one diameter between dots.
     */
    private final float mRadius;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The page a scroll starts from; mPageOffset is its fraction from 0 to 1 toward the next page,
     * and together they place the filled dot.
     */
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = UnitUtils.dipToPixels(context, 4);
        // Unfilled dots are white at about 40% alpha (0x66 of 0xFF); the filled dot is opaque
        // white.
        mPagePaint.setColor(0x66FFFFFF);
        mFillPaint.setColor(Color.WHITE);
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so the view measures to its padding alone
        // and draws nothing.
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count diameters plus count-1 gaps of one diameter: with radius 8px and 3 pages,
        // 48 + 32 = 80px plus padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius * 2);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 4;
        float rowWidth = (count - 1) * step;
        // rowWidth spans centre to centre, 64 for 3 pages at radius 8, and the first centre sits
        // half the leftover padded width in, which centres the row.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPagePaint);
        }
        // Drawn last so it sits on top; scrolling from page 1 at offset 0.5 with radius 8 puts it
        // at left + 48, halfway between dots 1 and 2.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mFillPaint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unregistering from the old pager stops it from moving the dot after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // A new pager can have a different page count, so the view is remeasured as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // The state is set here as well as in the pager, so the dot reflects the new page at once
        // with no leftover scroll offset.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the page at the left of the visible area, so the dot is
        // drawn from it plus the offset.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection does not move the dot; its position comes only from scroll callbacks and
        // setCurrentItem.
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
