/*
 * Builds a dialog for the Launchable passed as argument. If the current icon pack has drawables, a
 * four-column grid shows each one through Picasso. A tap saves a CustomIconMapping of pack
 * package, component name and drawable name through a CustomIconMappingsDao, then closes. The
 * neutral button deletes the mapping for that pack and component. With no pack, or a pack with no
 * drawables, only a message and Cancel are shown.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.CustomIconMappingsDao;
import com.renlenix.asap.model.CustomIconMapping;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.UriUtils;
import com.renlenix.asap.util.iconpacks.IconPack;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeGridLayoutManager;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Shows every icon of the current icon pack for one launchable. A pick is stored as a custom
 * icon mapping for that pack and component; IconPackManager picks the change up from the table
 * and tells the icon users. "Default icon" removes the mapping again.
 */
public class IconChooserDialog extends DialogFragment {

    /**
     * Serializable argument: the Launchable whose icon is changed.
     */
    public static final String EXTRA_LAUNCHABLE = "extra_launchable";

    private static final int COLUMNS = 4;

    @Inject
    SharedPreferences mPrefs;

    @Inject
    IconPackManager mIconPackManager;

    @Inject
    ThemeManager mThemeManager;

    public IconChooserDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        // If the argument is missing the cast gives null and the next line throws.
        Launchable launchable = (Launchable) getArguments().getSerializable(EXTRA_LAUNCHABLE);
        // The ComponentName's toString() is the component key written into both the save and the
        // delete mapping.
        String componentName = launchable.getComponentName().toString();
        // Read once; the grid and both mappings use this pack even if the current pack changes
        // while the dialog is open.
        IconPack pack = mIconPackManager.getCurrentIconPack();
        CustomIconMappingsDao dao = new CustomIconMappingsDao();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());
        builder.setTitle(launchable.label);
        // Cancel is added before the empty check so the message-only dialog can still be closed.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        // The pack may still be loading, or may list no drawables.
        if (pack == null || pack.drawableNames.isEmpty()) {
            builder.setMessage(R.string.icon_chooser_no_icons);
            // Returns early, so no grid and no Default icon button are added when there is nothing
            // to choose.
            return builder.create();
        }

        View view = View.inflate(builder.getContext(), R.layout.dialog_icon_packs, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ErrorFreeGridLayoutManager(builder.getContext(), COLUMNS));
        recyclerView.setAdapter(new IconAdapter(pack, drawableName -> {
            // The save runs asynchronously and the dialog closes at once without waiting for it.
            dao.saveMappingAsync(new CustomIconMapping(pack.packageName, componentName, drawableName));
            dismiss();
        }));

        builder.setView(view);
        builder.setNeutralButton(R.string.icon_chooser_default_icon, (dialog, which) ->
                dao.deleteMappingAsync(new CustomIconMapping(pack.packageName, componentName, null)));
        return builder.create();
    }

    interface OnIconClickListener {
        void onIconClick(String drawableName);
    }

    /**
     * Grid of the pack's drawables, loaded by Picasso from the pack's resources.
     */
    static class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {
        private final IconPack mPack;
        private final OnIconClickListener mListener;

        IconAdapter(IconPack pack, OnIconClickListener listener) {
            mPack = pack;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_icon_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index the pack's drawableNames list directly, so that list must not change
            // while the grid is shown.
            String drawableName = mPack.drawableNames.get(position);
            // fit() waits for the cell to be measured and scales the image to it; centerInside
            // keeps the whole icon visible.
            Picasso.get()
                    .load(UriUtils.getUriFromDrawableName(mPack.packageName, drawableName))
                    .fit()
                    .centerInside()
                    .into(holder.mIcon);
            holder.mIcon.setContentDescription(drawableName);
            holder.mIcon.setOnClickListener(v -> {
                // Reads the position at tap time; on NO_POSITION the holder is no longer tied to a
                // row and the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mListener.onIconClick(mPack.drawableNames.get(adapterPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPack.drawableNames.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView mIcon;

            ViewHolder(View itemView) {
                super(itemView);
                // The cell layout's root must be the ImageView itself, or this cast fails.
                mIcon = (ImageView) itemView;
            }
        }
    }
}
