package com.renlenix.asap.util.touchhelper;

/**
 * A simple interface that can be used with {@link android.support.v7.widget.helper.ItemTouchHelper}
 * to notify selection and release state changes.
 *
 * You must implement this interface if your {@link android.support.v7.widget.RecyclerView.ViewHolder}
 * object is going to handle selection and release state changes.
 *
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when a row is picked up; onItemClear follows once it is released.
     */
    void onItemSelected();

    void onItemClear();

}
