/*
 * Each callback receives the tapped item's view and its position in the list.
 */
package com.renlenix.asap.util;

import android.view.View;

/**
 * Click callbacks for RecyclerView adapters. Both methods do nothing, so users override only the
 * ones they need.
 */
public class RecycleViewOnClickListener {

    public void onItemClick(View view, int position) {
    }

    public void onItemLongClick(View view, int position) {
    }
}
