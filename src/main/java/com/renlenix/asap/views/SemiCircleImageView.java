/*
 * Draws a ring-shaped progress indicator over the image. setup gives the ring diameter in dp, the
 * arc size in degrees and two colors, and onSizeChanged records the view size. Each onDraw centers
 * a square of that diameter in the view, strokes a full circle in the background color, then
 * strokes the progress arc over it.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.renlenix.asap.util.UnitUtils;

public class SemiCircleImageView extends ImageView {

    private Paint mPaint = null;
    private RectF mOval = null;

    private int mArc;
    private int mDiameter;
    private int mForegroundColor;
    private int mBackgroundColor;

    private int mWidth;
    private int mHeight;

    public SemiCircleImageView(Context context) {
        super(context);
    }

    public SemiCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SemiCircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The diameter is taken in dp and stored in pixels; arcDegrees is kept as given. Until this
     * runs, mDiameter is 0 and the ring collapses to a point at the view center.
     */
    public void setup(int diameter, int arcDegrees, int foregroundColor, int backgroundColor) {

        mDiameter = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                diameter,
                getResources().getDisplayMetrics());

        mArc = arcDegrees;
        mForegroundColor = foregroundColor;
        mBackgroundColor = backgroundColor;

        invalidate();
    }

    public void setArcDegrees(int degrees) {
        mArc = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full background circle, then the progress arc on top

        if (null == mPaint) {
            // Paint and oval are created on the first draw and reused on later draws.
            mPaint = new Paint();
        }

        if (null == mOval) {
            mOval = new RectF();
        }


        // Recomputed on every draw so the oval follows the latest view size and diameter.
        setOvalSize();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        int strokeWidth = (int) UnitUtils.dipToPixels(getContext(), 2.5f);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(mBackgroundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);

        // Progress section
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(mForegroundColor);
        // A start angle of -90 is the top of the circle, and a negative sweep runs
        // counterclockwise, so an arc of 90 covers the top-left quarter.
        canvas.drawArc(mOval, -90, -mArc, false, mPaint);
    }

    private void setOvalSize() {
        // Set the dimension of the circle within this view

        // These ints represent the bounds of the rectangle that contains the
        // circle drawn within the image view

        int left = (mWidth - mDiameter) / 2;
        // Example: a 200 by 150 px view with a 100 px diameter gives left 50 and top 25, so the
        // oval spans (50,25) to (150,125).
        int top = (mHeight - mDiameter) / 2;
        mOval.set(left, top, left + mDiameter, top + mDiameter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keep the view size so the arc can be centered within it

        mWidth = w;
        mHeight = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
