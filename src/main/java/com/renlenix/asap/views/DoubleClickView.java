/*
 * Feeds each touch event to a GestureDetector whose listener turns taps into onClick,
 * onDoubleClick or onLongPress calls on the optional Callback, each given the coordinates of the
 * last down event. Every ACTION_UP also forces a short pressed ripple on the background at the
 * lift point.
 */
package com.renlenix.asap.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** View with built in Gesture listener to differentiate between single click, double click,
 * and long press events */
public class DoubleClickView extends View {
    private Callback mCallback;
    private GestureDetector mGestureDetector;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public DoubleClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP)
            forceRippleAnimation(ev);
        // The detector's result is returned; because onDown returns true, the view keeps receiving
        // the rest of the gesture.
        return mGestureDetector.onTouchEvent(ev);
    }

    /** Show a short pressed ripple at the touch point, cleared again after a delay */
    private void forceRippleAnimation(MotionEvent e) {
        // The background is used without a null check, so the view needs one. The hotspot is set
        // first so the pressed state ripples out from the touch point.
        getBackground().setHotspot(e.getX(), e.getY());
        getBackground().setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        // The empty state set clears the pressed state after 200 ms; the new Handler posts to the
        // looper of the calling thread.
        new Handler().postDelayed(() -> getBackground().setState(new int [] {}), 200);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private float mXDown;
        private float mYDown;

        @Override
        public boolean onDown(MotionEvent e) {
            // Stored for the callbacks, which report this down point rather than the position of
            // the event they are given.
            mYDown = e.getY();
            mXDown = e.getX();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mCallback != null) {
                mCallback.onDoubleClick(mXDown, mYDown);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed only once no second tap follows, so a double tap gives no onClick.
            if (mCallback != null) {
                mCallback.onClick(mXDown, mYDown);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mCallback != null) {
                mCallback.onLongPress(mXDown, mYDown);
            }
            super.onLongPress(e);
        }
    }

    public interface Callback {
        void onClick(float x, float y);

        void onDoubleClick(float x, float y);

        void onLongPress(float x, float y);
    }
}
