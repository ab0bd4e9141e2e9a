/*
 * Measures itself as an exact square whose side is the smaller of 72 dp and the width offered by
 * the parent, ignoring the offered height.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renlenix.asap.util.UnitUtils;

/**
 * Facilitates regions to be of square proportions.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxDimension = (int) UnitUtils.dipToPixels(getContext(), 72f);
        maxDimension = Math.min(maxDimension, MeasureSpec.getSize(widthMeasureSpec));
        // Example: where 72 dp is 144 px, a parent offering 100 px of width yields 100 by 100,
        // while an offer of 300 px yields 144 by 144.
        int squareSpec = MeasureSpec.makeMeasureSpec(maxDimension, MeasureSpec.EXACTLY);

        super.onMeasure(squareSpec, squareSpec);
    }

}
