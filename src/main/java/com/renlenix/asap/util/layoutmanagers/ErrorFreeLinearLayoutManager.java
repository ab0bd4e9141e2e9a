/*
 * Guards LinearLayoutManager the same way: onLayoutChildren runs the normal layout and, after
 * logging, swallows an IndexOutOfBoundsException.
 */
package com.renlenix.asap.util.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

/**
 * LinearLayoutManager that logs RecyclerView's "Inconsistency detected" error instead of crashing
 * when the adapter changed without a matching notify call.
 */
public class ErrorFreeLinearLayoutManager extends LinearLayoutManager {

    public ErrorFreeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Arguments go straight to LinearLayoutManager: orientation is HORIZONTAL or VERTICAL, and
        // reverseLayout fills from the end.
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The rest of this pass is dropped; the views on screen can lag behind the adapter
            // until a later layout succeeds.
            Timber.w(e, "RecyclerView inconsistency");
        }
    }
}
