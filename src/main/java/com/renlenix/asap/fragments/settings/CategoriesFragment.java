/*
 * Shows the settings home as a vertical list of category rows and routes a tap on each row to its
 * screen, dialog or store page. onCreateView injects dependencies, binds the views and attaches
 * the adapter. It then fills mCategories. The adapter and the click handler both read that list by
 * position. When the Prime state changes, the list is rebuilt so that the upgrade row appears or
 * goes away. While scrolling, the fragment reports to the host activity whether the list is at its
 * top.
 */
package com.renlenix.asap.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.AboutActivity;
import com.renlenix.asap.activities.BaseSettingsActivity;
import com.renlenix.asap.activities.CardsActivity;
import com.renlenix.asap.activities.SettingsActivity;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.BaseBillingFragment;
import com.renlenix.asap.model.settings.Category;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The settings home: one row per category. Themes and look and feel open their settings list, the
 * other rows open their own screen or action.
 */
public class CategoriesFragment extends BaseBillingFragment {
    /**
     * THEMES and LOOK_AND_FEEL are sent to SettingsActivity by name(), so renaming a constant
     * changes the extra value that activity receives.
     */
    public enum CategoryType {
        HOME,
        THEMES,
        LOOK_AND_FEEL,
        RATE,
        UPGRADE,
        ABOUT
    }

    /**
     * Filled by the inject call at the start of onCreateView.
     */
    @Inject ThemeManager mThemeManager;

    /**
     * Null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Shared by populateCategories, the adapter and the click listener. It is final and only
     * cleared and refilled, so the adapter always reads the same list.
     */
    private final List<Category> mCategories = new ArrayList<>();
    private CategoriesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first so injected fields are set before anything else in this method
        // runs.
        AsapApplication.getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // Must run before mRecyclerView is used below, or that field is still null.
        ButterKnife.bind(this, view);

        // Created before populateCategories, which calls notifyDataSetChanged on it.
        mAdapter = new CategoriesAdapter();
        // Vertical and not reversed, so the first category is at the top.
        mRecyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Any scroll re-checks whether the list is at its top and reports it to the host activity.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                // The cast below requires the host to be a BaseSettingsActivity, or scrolling
                // throws ClassCastException. An offset of 0 means the first row is fully at the
                // top.
                super.onScrolled(recyclerView, dx, dy);

                ((BaseSettingsActivity) getActivity()).setIsAtTop(mRecyclerView.computeVerticalScrollOffset() == 0);
            }
        });

        populateCategories();
        updateColors();
        return view;
    }

    @Override
    protected void onHasPrimeChanged() {
        // The upgrade row is shown only without Prime.
        if (isAdded()) {
            // getString needs an attached fragment, so the rebuild is skipped when the fragment is
            // not added.
            populateCategories();
        }
    }

    /**
     * Rebuilds the rows from scratch each time, so repeated calls never duplicate rows. The order
     * is home, themes, look and feel, upgrade (only without Prime), rate, about. That gives 6 rows
     * without Prime and 5 with it. Only the look and feel row turns its divider on.
     */
    private void populateCategories() {
        mCategories.clear();
        mCategories.add(new Category(CategoryType.HOME, getString(R.string.category_home),
                getString(R.string.category_home_description), R.drawable.category_home, false));
        mCategories.add(new Category(CategoryType.THEMES, getString(R.string.themes),
                getString(R.string.category_themes_description), R.drawable.category_themes, false));
        mCategories.add(new Category(CategoryType.LOOK_AND_FEEL, getString(R.string.look_and_feel),
                getString(R.string.category_look_and_feel_description), R.drawable.category_look_and_feel, true));
        if (!hasPrime()) {
            mCategories.add(new Category(CategoryType.UPGRADE, getString(R.string.category_upgrade),
                    getString(R.string.category_upgrade_description), R.drawable.category_upgrade, false));
        }
        // Rate and about pass a null description, so the adapter hides the description line on
        // those rows.
        mCategories.add(new Category(CategoryType.RATE, getString(R.string.category_rate),
                null, R.drawable.category_rate, false));
        mCategories.add(new Category(CategoryType.ABOUT, getString(R.string.about),
                null, R.drawable.category_about, false));

        // A full refresh is used because the row count can change by one when the upgrade row is
        // added or removed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the action by the row's type, not its position, so the upgrade row moving rows up or
     * down does not change what each tap does.
     */
    private void onCategoryClicked(Category category) {
        switch (category.categoryType) {
            case HOME:
                startActivity(new Intent(getActivity(), CardsActivity.class));
                break;
            case THEMES:
            case LOOK_AND_FEEL:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // SettingsActivity receives the enum name, e.g. "THEMES", under the key
                // "category_type".
                intent.putExtra("category_type", category.categoryType.name());
                startActivity(intent);
                break;
            case UPGRADE:
                showUpgradeDialog();
                break;
            case RATE:
                // The store link is built from this app's own package name, so it always points at
                // the app itself.
                Intent rate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                // Without a store app this shows a short error instead.
                LaunchUtils.startIntent(getActivity(), rate);
                break;
            case ABOUT:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    /**
     * An inner class, so it reads the fragment's mCategories directly and reports taps to
     * onCategoryClicked.
     */
    class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // Inflated with the parent but not attached, as RecyclerView requires, so the parent's
            // layout params apply.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.icon) ImageView mIcon;
            @BindView(R.id.title) TextView mTitle;
            @BindView(R.id.description) TextView mDescription;
            @BindView(R.id.divider) View mDivider;

            public ViewHolder(View view) {
                super(view);
                // Binding happens once per holder here. onBindViewHolder then only sets values.
                ButterKnife.bind(this, view);

                // The listener is set once per holder and looks up the position at tap time, so it
                // stays correct after the holder is reused for another row.
                view.setOnClickListener(v -> {
                    // NO_POSITION while the row is being removed or laid out.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onCategoryClicked(mCategories.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Category category = mCategories.get(position);
            holder.mIcon.setImageResource(category.drawableId);
            holder.mTitle.setText(category.title);
            // isEmpty covers both null and empty text. Holders are reused, so VISIBLE must be set
            // again in the other branch, or a row after the rate row could stay hidden.
            if (TextUtils.isEmpty(category.description)) {
                holder.mDescription.setVisibility(View.GONE);
            } else {
                holder.mDescription.setVisibility(View.VISIBLE);
                holder.mDescription.setText(category.description);
            }
            // Set on every bind for the same reuse reason: a divider left visible from the look
            // and feel row would otherwise show on another row.
            holder.mDivider.setVisibility(category.showDivider ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so after populateCategories it is 5 or 6.
            return mCategories.size();
        }
    }
}
