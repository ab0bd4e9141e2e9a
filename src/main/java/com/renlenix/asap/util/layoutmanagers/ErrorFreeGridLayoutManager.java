/*
 * Wraps GridLayoutManager's layout pass so an IndexOutOfBoundsException raised during it is logged
 * rather than thrown.
 */
package com.renlenix.asap.util.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

/**
 * GridLayoutManager that logs RecyclerView's "Inconsistency detected" error instead of crashing
 * when the adapter changed without a matching notify call.
 */
public class ErrorFreeGridLayoutManager extends GridLayoutManager {

    public ErrorFreeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // When this is caught, the layout pass stops partway, so some items may be missing or
            // stale until a later layout runs on consistent data.
            Timber.w(e, "RecyclerView inconsistency");
        }
    }
}
