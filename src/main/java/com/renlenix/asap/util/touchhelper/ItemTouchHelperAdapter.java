package com.renlenix.asap.util.touchhelper;

/**
 * Interface to notify an item adapter about items being moved or dismissed.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Positions are adapter positions of the item being moved or dismissed.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
