/*
 * Shows a checklist of installed launchables where the user marks which ones are hidden in the app
 * drawer or the dock drawer. onCreateDialog injects dependencies, binds views and picks the hidden
 * type from the arguments. It then either restores mLaunchables and mChecked from saved state or
 * loads both by zipping the installed list with the stored hidden list. The adapter reads both
 * fields and toggles mChecked by row position, so the two must stay aligned by index. Saving
 * writes the checked entries with the chosen type through the DAO; cancelling just dismisses.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.SparseBooleanArrayParcelable;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HiddenAppsDialog extends DialogFragment {

    /**
     * Boolean argument. If the key is missing, it defaults to true, which means the app drawer.
     */
    public static final String ARG_FOR_APP_DRAWER = "arg_for_app_drawer";

    private AppAdapter mAdapter;

    private LaunchablesDao mLaunchablesDao;

    /**
     * The full list shown in the dialog, aligned by position with mChecked. It is kept across
     * recreation so the list need not be loaded again.
     */
    @State
    ArrayList<Launchable> mLaunchables = new ArrayList<>();

    /**
     * Maps a list position to checked. Unchecked positions are removed rather than stored as
     * false, and a missing position reads as false.
     */
    @State
    SparseBooleanArrayParcelable mChecked = new SparseBooleanArrayParcelable();

    @Inject
    ThemeManager mThemeManager;

    @Inject
    IconLoader mIconLoader;

    @Inject
    LaunchableUtils mLaunchableUtils;

    /**
     * Kept so that a previous load can be cancelled before a new one starts and again in
     * onDestroy.
     */
    private Subscription mLaunchablesSubscription;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    // launchable type stored for hidden apps of the app drawer or of the dock drawer
    private int mType = Launchable.TYPE_APP_DRAWER_HIDDEN;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must happen first, because the theme manager is read when the builder is
        // created and the icon loader is used by the adapter.
        AsapApplication.getAppComponent().inject(this);

        View view = View.inflate(getActivity(), R.layout.dialog_hidden_apps, null);
        ButterKnife.bind(this, view);

        mLaunchablesDao = new LaunchablesDao();

        // Requires an arguments Bundle to be set on the fragment.
        boolean forAppDrawer = getArguments().getBoolean(ARG_FOR_APP_DRAWER, true);

        mType = forAppDrawer ? Launchable.TYPE_APP_DRAWER_HIDDEN : Launchable.TYPE_DOCK_DRAWER_HIDDEN;

        ErrorFreeLinearLayoutManager lm = new ErrorFreeLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);

        mAdapter = new AppAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // When the dialog is recreated, the saved list and checks are reused and the adapter is
        // refreshed without a new query. Only a fresh dialog runs the load.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
            mAdapter.notifyDataSetChanged();
        } else {
            populateLaunchables();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        // The title starts as the app-drawer string and changes only when forAppDrawer is false.
        int title = R.string.hidden_apps_app_drawer_dialog_title;
        if (!forAppDrawer) title = R.string.hidden_apps_dock_drawer_dialog_title;
        builder.setTitle(getResources().getString(title));

        builder.setView(view);

        // The positive button runs save. AlertDialog buttons close the dialog after their handler
        // returns.
        builder.setPositiveButton(R.string.save, (dialog, which) -> save());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        return builder.create();
    }

    /**
     * Collects every position marked in mChecked, sets each of those launchables to mType and
     * passes the type and the list to the DAO for an asynchronous write. Example: with three apps
     * and positions 0 and 2 checked, those two are saved with mType. The objects are changed in
     * place, so mLaunchables holds the new type too. If nothing is checked, an empty list is
     * passed.
     */
    private void save() {
        List<Launchable> launchables = new ArrayList<>();

        for (int i = 0; i < mLaunchables.size(); i++) {
            if (mChecked.get(i)) {
                Launchable launchable = mLaunchables.get(i);
                launchable.type = mType;
                launchables.add(launchable);
            }
        }

        mLaunchablesDao.saveOrUpdateLaunchablesAsync(new Pair<>(mType, launchables));
    }

    /**
     * Waits for both the installed-launchable list and the hidden launchables of mType. The zip
     * function then rebuilds mChecked by marking each position whose launchable is contained in
     * the hidden list, which relies on Launchable equality. Example: installed [A, B, C] and
     * hidden [C] gives mChecked {2: true}.
     */
    private void populateLaunchables() {
        Observable<List<Launchable>> query = Observable.zip(mLaunchableUtils
                        .getLaunchableListObservable(getContext().getPackageManager()),
                mLaunchablesDao.getHiddenLaunchables(mType),
                (launchables, hidden) -> {
                    // Clearing first removes marks left over from an earlier list.
                    mChecked.clear();
                    for (int i = 0; i < launchables.size(); i++) {
                        if (hidden.contains(launchables.get(i))) {
                            mChecked.put(i, true);
                        }
                    }
                    return launchables;
                }
        );

        // Cancels any earlier load, so only one subscription updates the fields.
        RxUtils.unsubscribe(mLaunchablesSubscription);
        // Binding to the fragment ties delivery to its lifecycle. The work runs on the io
        // scheduler and results arrive on the main thread, where the adapter may be updated.
        mLaunchablesSubscription = AppObservable.bindSupportFragment(this, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Launchable>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps its previous contents and only a log entry is
                        // written.
                        Timber.e(e, "Unable to get apps");
                    }

                    @Override
                    public void onNext(List<Launchable> launchables) {
                        // The cast requires the utility to return an ArrayList; any other List
                        // type would throw here.
                        mLaunchables = (ArrayList<Launchable>) launchables;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending load so it cannot update the adapter after the fragment is destroyed.
        RxUtils.unsubscribe(mLaunchablesSubscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores mLaunchables and mChecked so that onCreateDialog can restore them.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Lists mLaunchables. Each row's checkbox reflects mChecked at that row's position.
     */
    class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hidden_icon_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Launchable launchable = mLaunchables.get(position);
            mIconLoader.loadIcon(launchable, holder.mIcon);
            holder.mText.setText(launchable.label);
            // The checkbox is set from mChecked here so a recycled row does not keep another row's
            // state.
            holder.mCheckBox.setChecked(mChecked.get(position));

            // Reads the adapter position at click time instead of the bound position, because the
            // row may have moved since binding. If the position is NO_POSITION, mChecked is left
            // unchanged.
            View.OnClickListener clickListener = view -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (mChecked.get(adapterPosition)) {
                        mChecked.delete(adapterPosition);
                    } else {
                        mChecked.put(adapterPosition, true);
                    }
                }
                // Flips the box to match the new mChecked entry, provided the two matched when the
                // row was bound.
                holder.mCheckBox.toggle();
            };

            holder.mRow.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return mLaunchables.size();
        }

        @Override
        public long getItemId(int position) {
            return mLaunchables.get(position).id;
        }

        /**
         * Holds the row views. The constructor binds them once for each inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.row)
            FrameLayout mRow;

            @BindView(R.id.icon)
            ImageView mIcon;

            @BindView(R.id.name)
            TextView mText;

            @BindView(R.id.checkbox)
            CheckBox mCheckBox;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
