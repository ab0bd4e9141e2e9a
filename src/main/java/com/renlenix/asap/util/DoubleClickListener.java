/*
 * Keeps the time and position of the previous click, and calls back when a new click lands within
 * the platform double-tap timeout and slop distance of it.
 */
package com.renlenix.asap.util;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Detects double clicks from successive click positions and times
 */

public class DoubleClickListener {

    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private int mTouchSlopSquare;

    /**
     * A zero time and the far-off positions mean the first click's time gap always exceeds the
     * timeout, so it never counts as a double click.
     */
    private long mLastClick = 0;
    private float mLastDownX = -99999;
    private float mLastDownY = -99999;
    private Callback mCallback;

    public interface Callback {
        void onDoubleClick();
    }

    public DoubleClickListener(Callback callback, Context context) {
        this.mCallback = callback;
        int touchSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    public void click(float x, float y) {
        long time = System.currentTimeMillis();
        if (time - mLastClick < DOUBLE_TAP_TIMEOUT) {
            int deltaX = (int) x - (int) mLastDownX;
            int deltaY = (int) y - (int) mLastDownY;
            // Compares squared distances to avoid a square root; with slop 100 (square 10000),
            // clicks at (10,10) then (60,80) give 2500 + 4900 = 7400, which counts.
            boolean isDoubleTap = deltaX * deltaX + deltaY * deltaY < mTouchSlopSquare;
            if (isDoubleTap)
                mCallback.onDoubleClick();
        }

        mLastClick = time;
        mLastDownX = x;
        mLastDownY = y;
    }
}
