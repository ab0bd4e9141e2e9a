/*
 * Backs the list inside the choice dialogs. createListView inflates a shared layout and gives its
 * RecyclerView a vertical layout manager and an adapter over the given Choice list. Each bind
 * resets every part of the recycled row from its Choice. A tap reports the row's current position
 * to the OnChoiceListener unless that row is locked. The adapter never moves the checked mark or
 * closes anything; the dialog's listener decides what a pick does.
 */
package com.renlenix.asap.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.util.List;

/**
 * Rows of the single-choice dialogs: a radio button that marks the current value, an optional
 * colour swatch or icon, a title, an optional description and a lock label. Locked rows are dimmed
 * and ignore taps.
 */
class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ViewHolder> {

    /**
     * Receives the position, in the list given to the adapter, of a tapped row that is not locked.
     */
    interface OnChoiceListener {
        void onChoice(int position);
    }

    /**
     * Plain data for one row; title is fixed, and the other fields are set after construction.
     */
    static class Choice {
        final CharSequence title;
        CharSequence description;
        /** Swatch colour; null shows no swatch. */
        Integer color;
        /** Shown when there is no swatch; null shows no image. */
        Drawable icon;
        boolean locked;

        Choice(CharSequence title) {
            this.title = title;
        }
    }

    private final List<Choice> mChoices;
    /**
     * Never updated, so the radio mark does not follow taps.
     */
    private final int mChecked;
    private final OnChoiceListener mListener;

    /**
     * @param checked position of the current value, or -1 when no row matches it.
     */
    ChoiceAdapter(List<Choice> choices, int checked, OnChoiceListener listener) {
        mChoices = choices;
        mChecked = checked;
        mListener = listener;
    }

    /**
     * Inflates the list layout the dialogs share (dialog_icon_packs) with its list set up. Pass the
     * dialog builder's context so the rows take the dialog theme.
     */
    static View createListView(Context context, List<Choice> choices, int checked,
                               OnChoiceListener listener) {
        View view = View.inflate(context, R.layout.dialog_icon_packs, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ChoiceAdapter(choices, checked, listener));
        return view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_choice_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Choice choice = mChoices.get(position);

        // With checked at -1 no position matches, so no radio is marked.
        holder.mRadio.setChecked(position == mChecked);
        holder.mTitle.setText(choice.title);
        // Every field is set on every bind, because a recycled holder may still show another row's
        // description, image or dimming.
        holder.mDescription.setText(choice.description);
        holder.mDescription.setVisibility(choice.description == null ? View.GONE : View.VISIBLE);

        if (choice.color != null) {
            // mutate() keeps the tint from reaching other users of the shared drawable state.
            Drawable circle = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.circle_color).mutate();
            ColorUtil.setShapeColor(circle, choice.color);
            // Clears an icon left by a recycled row so only the swatch shows.
            holder.mImage.setImageDrawable(null);
            holder.mImage.setBackground(circle);
            holder.mImage.setVisibility(View.VISIBLE);
        } else if (choice.icon != null) {
            // Clears a swatch background left by a recycled row.
            holder.mImage.setBackground(null);
            holder.mImage.setImageDrawable(choice.icon);
            holder.mImage.setVisibility(View.VISIBLE);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }

        holder.mLocked.setVisibility(choice.locked ? View.VISIBLE : View.GONE);
        // Alpha is set in both cases so a recycled locked row does not stay dimmed.
        holder.itemView.setAlpha(choice.locked ? 0.5f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than capturing the bind position, which can be
            // stale; NO_POSITION means the holder has no current place in the data.
            int adapterPosition = holder.getAdapterPosition();
            // The lock is read from the Choice at the current position, so a change to locked
            // counts without a rebind.
            if (adapterPosition != RecyclerView.NO_POSITION && !mChoices.get(adapterPosition).locked) {
                mListener.onChoice(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChoices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton mRadio;
        final ImageView mImage;
        final TextView mTitle;
        final TextView mDescription;
        final TextView mLocked;

        ViewHolder(View itemView) {
            super(itemView);
            mRadio = itemView.findViewById(R.id.choice_radio);
            mImage = itemView.findViewById(R.id.choice_image);
            mTitle = itemView.findViewById(R.id.choice_title);
            mDescription = itemView.findViewById(R.id.choice_description);
            mLocked = itemView.findViewById(R.id.choice_locked);
        }
    }
}
