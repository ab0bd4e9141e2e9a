/*
 * Shows every quick-setting tile in a reorderable list with a visibility checkbox, and writes the
 * edited list back when Save is pressed. onCreateDialog builds the RecyclerView and attaches a
 * drag helper that swaps entries in mQuickSettings. loadQuickSettings then fills that list once
 * from the DAO, off the main thread. The adapter reads and edits mQuickSettings in place, so
 * checkbox taps and drags change the same QuickSetting objects that save later numbers and
 * persists. The load subscription is released in onDestroy.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.QuickSettingsDao;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Lets the user show or hide each quick-setting tile and reorder the tiles by long-press drag.
 * Save writes visibility and position (the row index) of every tile; the quick settings drawer
 * re-queries the table by itself.
 */
public class QuickSettingEditDialog extends DialogFragment {

    @Inject
    SharedPreferences mPrefs;

    @Inject
    ThemeManager mThemeManager;

    private QuickSettingsDao mQuickSettingsDao;
    /**
     * Shared by the adapter, the drag callback and save. It starts empty, so the adapter shows no
     * rows until the load delivers, and it is replaced rather than filled when the load arrives.
     */
    private List<QuickSetting> mQuickSettings = new ArrayList<>();
    private QuickSettingAdapter mAdapter;
    private Subscription mSubscription;

    public QuickSettingEditDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must run before mThemeManager is used for the builder below.
        AsapApplication.getAppComponent().inject(this);

        mQuickSettingsDao = new QuickSettingsDao();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        // The icon-pack dialog layout is reused here; only its recycler view is looked up.
        View view = View.inflate(builder.getContext(), R.layout.dialog_icon_packs, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(builder.getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new QuickSettingAdapter();
        recyclerView.setAdapter(mAdapter);

        // Only up and down drags are enabled, and the swipe flags are 0. With no drag handle,
        // dragging starts on a long press, which SimpleCallback allows by default.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from,
                                  RecyclerView.ViewHolder to) {
                // The backing list is swapped first and the adapter notified after, so both stay
                // in step. Dragging row 0 down past rows 1 and 2 makes two swaps, moving the tile
                // one place at a time.
                Collections.swap(mQuickSettings, from.getAdapterPosition(), to.getAdapterPosition());
                mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                // Returning true accepts the move, so the helper keeps tracking the drag from the
                // new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swiping is off.
            }
        }).attachToRecyclerView(recyclerView);

        // Runs after mAdapter is created, because the result handler calls
        // mAdapter.notifyDataSetChanged.
        loadQuickSettings();

        builder.setTitle(R.string.quick_setting_edit_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> save())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }

    private void loadQuickSettings() {
        // One snapshot of the table; the live query would overwrite edits in progress.
        mSubscription = mQuickSettingsDao.getAllQuickSettings()
                .first()
                .map(query -> mQuickSettingsDao.extractQuickSettingsFromCursor(query.run()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quickSettings -> {
                    // Replacing the field and refreshing the whole adapter is enough, because the
                    // list was empty until now.
                    mQuickSettings = quickSettings;
                    mAdapter.notifyDataSetChanged();
                }, e -> Timber.e(e, "Unable to get quick settings"));
    }

    /**
     * Positions follow the current row order. After the third tile is dragged to the top, it gets
     * 0 and the former first two get 1 and 2. Numbering happens on the main thread, then the whole
     * list goes to saveOrUpdate on the io scheduler.
     */
    private void save() {
        List<QuickSetting> quickSettings = mQuickSettings;
        for (int i = 0; i < quickSettings.size(); i++) {
            quickSettings.get(i).position = i;
        }
        // There is no observeOn and the subscription is not kept, so nothing is reported back to
        // the UI and the write is not tied to the dialog's life.
        Observable.just(quickSettings)
                .subscribeOn(Schedulers.io())
                .subscribe(mQuickSettingsDao::saveOrUpdate,
                        e -> Timber.e(e, "Unable to save quick settings"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load still in progress, so its handler does not touch the adapter after the
        // dialog is destroyed.
        RxUtils.unsubscribe(mSubscription);
    }

    /**
     * Rows are read straight from mQuickSettings by position, so every change to the list must be
     * followed by a notify call, as the drag callback and the load do.
     */
    class QuickSettingAdapter extends RecyclerView.Adapter<QuickSettingAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hidden_icon_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            QuickSetting quickSetting = mQuickSettings.get(position);
            // The icon and name come from the tile's defaults, not from its current state.
            holder.mIcon.setImageResource(quickSetting.getDefaultDrawable());
            holder.mName.setText(quickSetting.getDefaultText());

            // The listener is cleared first so setting the recycled box does not edit a tile.
            holder.mCheckBox.setOnCheckedChangeListener(null);
            holder.mCheckBox.setChecked(quickSetting.visible);
            // The lambda captures this row's QuickSetting, so a tap edits the object that save
            // later persists.
            holder.mCheckBox.setOnCheckedChangeListener((button, isChecked) ->
                    quickSetting.visible = isChecked);
            // Tapping anywhere on the row toggles the box, which fires the listener set above.
            holder.mRow.setOnClickListener(v -> holder.mCheckBox.toggle());
        }

        @Override
        public int getItemCount() {
            return mQuickSettings.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mRow;
            final ImageView mIcon;
            final TextView mName;
            final CheckBox mCheckBox;

            ViewHolder(View itemView) {
                super(itemView);
                mRow = itemView.findViewById(R.id.row);
                mIcon = itemView.findViewById(R.id.icon);
                mName = itemView.findViewById(R.id.name);
                mCheckBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }
}
