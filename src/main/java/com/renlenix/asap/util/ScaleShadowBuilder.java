/*
 * Builds a drag shadow at a fixed scale: onProvideShadowMetrics sizes it, and onDrawShadow paints
 * the view into that size.
 */
package com.renlenix.asap.util;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow showing the view scaled by a factor, touched at its centre.
 */
public class ScaleShadowBuilder extends View.DragShadowBuilder {

    private final float mScale;

    public ScaleShadowBuilder(View view, float scale) {
        super(view);
        mScale = scale;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        // Each side is rounded and kept at least 1 pixel; a 100x40 view at scale 1.5 gives 150x60,
        // touched at 75,30.
        int width = Math.max(1, Math.round(view.getWidth() * mScale));
        int height = Math.max(1, Math.round(view.getHeight() * mScale));
        outShadowSize.set(width, height);
        outShadowTouchPoint.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Scaling the canvas first makes the view's normal draw fill exactly the scaled size.
        canvas.scale(mScale, mScale);
        getView().draw(canvas);
    }
}
