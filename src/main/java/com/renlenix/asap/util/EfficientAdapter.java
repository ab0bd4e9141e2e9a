/*
 * Abstract RecyclerView adapter that turns its own list, returned by getData, into a new list in
 * place. It removes missing items, inserts new ones, then moves the rest, and issues a notify call
 * for each change so the view animates it. getData must return the same mutable list on every
 * call. Items are matched with equals.
 */
package com.renlenix.asap.util;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class EfficientAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public void animateTo(List<E> items) {
        applyAndAnimateRemovals(items);
        applyAndAnimateAdditions(items);
        applyAndAnimateMovedItems(items);
    }

    private void applyAndAnimateRemovals(List<E> newModels) {
        // Walks backward so that removing index i leaves the lower indices still to visit
        // unchanged.
        for (int i = getData().size() - 1; i >= 0; i--) {
            final E model = getData().get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<E> newModels) {
        final int count = newModels.size();
        for (int i = 0; i < count; i++) {
            final E model = newModels.get(i);
            if (!getData().contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<E> newModels) {
        // By this point the data holds the same items as the new list. For example, data [A,B,C]
        // and new list [C,A] become [A,C] after removals, then A moves from 0 to 1, giving [C,A].
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final E model = newModels.get(toPosition);
            final int fromPosition = getData().indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public abstract List<E> getData();


    private E removeItem(int position) {
        final E model = getData().remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, E model) {
        getData().add(position, model);
        notifyItemInserted(position);
    }


    private void moveItem(int fromPosition, int toPosition) {
        final E model = getData().remove(fromPosition);
        getData().add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
