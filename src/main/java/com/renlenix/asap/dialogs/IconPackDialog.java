/*
 * Builds a single-choice list of the installed icon packs, headed by a "none" row, and saves the
 * row the user taps. onCreateDialog first injects its dependencies and sorts the packs from
 * IconPackManager. It then finds the row whose package matches the value under PREF_ICON_PACK and
 * hands the rows to ChoiceAdapter. The tap handler writes both preferences through save, tells the
 * target fragment with ICON_PACK_DIALOG_REQUEST_CODE and dismisses. The handler uses the same
 * sorted list the rows were built from, which keeps row and pack indices aligned.
 */
package com.renlenix.asap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.util.iconpacks.IconPack;
import com.renlenix.asap.util.iconpacks.IconPackManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick one of the installed icon packs, or none. The pack's package goes to
 * "pref_icon_pack" (IconPackManager loads it from there) and its label to the ICON_PACK setting
 * (shown in settings; the app drawer tests it for "a pack is active").
 */
public class IconPackDialog extends DialogFragment {

    /**
     * Holds the chosen pack's package name; save writes an empty string here when "none" is
     * picked.
     */
    public static final String PREF_ICON_PACK = "pref_icon_pack";

    @Inject
    SharedPreferences mPrefs;

    @Inject
    IconPackManager mIconPackManager;

    @Inject
    ThemeManager mThemeManager;

    public IconPackDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must come first, because mPrefs, mIconPackManager and mThemeManager are all
        // null until it runs.
        AsapApplication.getAppComponent().inject(this);

        // Sorted by label; row 0 is "none", so pack i is row i + 1.
        List<IconPack> packs = new ArrayList<>(mIconPackManager.getAvailableIconPacks().values());
        Collections.sort(packs);

        // The stored package is compared with each pack below; if none matches, checked stays 0
        // and the "none" row shows as selected.
        String currentPackage = mPrefs.getString(PREF_ICON_PACK, "");
        int checked = 0;

        PackageManager pm = getActivity().getPackageManager();
        List<ChoiceAdapter.Choice> choices = new ArrayList<>();
        choices.add(new ChoiceAdapter.Choice(getString(R.string.none_icon_pack)));
        for (IconPack pack : packs) {
            ChoiceAdapter.Choice choice = new ChoiceAdapter.Choice(pack.name);
            try {
                choice.icon = pm.getApplicationIcon(pack.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled since the query: the row is shown without an icon.
            }
            if (pack.packageName.equals(currentPackage)) {
                // The size is read before the add, so it is this row's index. With packs A and B,
                // a match on B reads size 2, and B then becomes row 2.
                checked = choices.size();
            }
            choices.add(choice);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());
        builder.setTitle(R.string.icon_pack_dialog_title)
                .setView(ChoiceAdapter.createListView(builder.getContext(), choices, checked,
                        position -> {
                            // Row 0 maps to null and row i maps to packs.get(i - 1). For example,
                            // row 3 saves the third pack in label order.
                            save(position == 0 ? null : packs.get(position - 1));
                            // Without a target fragment the choice is still saved; only the
                            // notification is skipped.
                            if (getTargetFragment() != null) {
                                getTargetFragment().onActivityResult(
                                        SettingsFragment.ICON_PACK_DIALOG_REQUEST_CODE,
                                        Activity.RESULT_OK, null);
                            }
                            dismiss();
                        }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }

    /**
     * Both keys change together; null (none) stores "" as the package and removes the label.
     */
    private void save(IconPack pack) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (pack == null) {
            editor.putString(PREF_ICON_PACK, "");
            // The label key is removed rather than blanked, so readers find it absent.
            editor.remove(SettingsFragment.SettingType.ICON_PACK.getKey());
        } else {
            editor.putString(PREF_ICON_PACK, pack.packageName);
            editor.putString(SettingsFragment.SettingType.ICON_PACK.getKey(), pack.name);
        }
        // One editor and one apply store both keys in a single write.
        editor.apply();
    }
}
