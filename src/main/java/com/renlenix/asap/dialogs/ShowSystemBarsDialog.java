/*
 * Shows a single-choice dialog for the system bars setting, which is stored in shared preferences
 * as a SystemBars constant name, with SOMETIMES as the default. The stored name is turned into an
 * ordinal to check an item, and the tapped position is turned back into a constant by ordinal. The
 * system_bars array must therefore list its four items in enum order. After a tap the dialog saves
 * any change, notifies the target fragment and dismisses.
 */
package com.renlenix.asap.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import javax.inject.Inject;

public class ShowSystemBarsDialog extends DialogFragment {

    public ShowSystemBarsDialog() {
        // Required empty public constructor
    }

    @Inject
    ThemeManager mThemeManager;

    @Inject
    SharedPreferences mPrefs;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);
        // With nothing stored, SOMETIMES gives ordinal 1, so the second item starts checked; a
        // stored string that is not a constant name makes valueOf throw.
        int selectedItem = SystemBars.valueOf(mPrefs.getString(
                SettingsFragment.SettingType.SHOW_SYSTEM_BARS.getKey(),
                SystemBars.SOMETIMES.toString())).ordinal();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                mThemeManager.getDialogTheme());

        builder.setTitle(R.string.system_bars_dialog_title)
                .setSingleChoiceItems(R.array.system_bars, selectedItem,  (dialog, which) -> {
                    if (which != selectedItem) {
                        // Tapping position 2, for example, stores "ONLY_IF_NECESSARY".
                        SystemBars value = SystemBars.values()[which];
                        SharedPreferences.Editor prefsEditor = mPrefs.edit();
                        prefsEditor.putString(SettingsFragment.SettingType.SHOW_SYSTEM_BARS.getKey(),
                                value.toString());
                        prefsEditor.apply();
                    }
                    // The caller must set a target fragment.
                    getTargetFragment().onActivityResult(SettingsFragment.SYSTEM_BARS_DIALOG_REQUEST_CODE, Activity.RESULT_OK, null);
                    dismiss();
                });
        return builder.create();
    }

    /**
     * Declaration order must match the system_bars array, because ordinals double as list
     * positions.
     */
    public enum SystemBars {
        ALWAYS,
        SOMETIMES,
        ONLY_IF_NECESSARY,
        NEVER
    }

}
