/*
 * Shows a single-choice dialog for the notification dots setting, which is stored in shared
 * preferences as the name of a NotificationDots constant, with OFF as the default. The list
 * position and the enum ordinal are used interchangeably in both directions, so the
 * notification_dots array must list its items in the enum's declaration order. When the user taps
 * an item, the dialog saves a changed choice, tells the target fragment through onActivityResult
 * and dismisses.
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

public class ShowNotificationDotsDialog extends DialogFragment {


    public ShowNotificationDotsDialog() {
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
        // valueOf throws IllegalArgumentException unless the stored string exactly matches a
        // constant name, so renaming a constant makes older saved values unreadable.
        int selectedItem = NotificationDots.valueOf(mPrefs.getString(
                SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(),
                NotificationDots.OFF.toString())).ordinal();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                mThemeManager.getDialogTheme());

        builder.setTitle(R.string.notification_dots_dialog_title)
                .setSingleChoiceItems(R.array.notification_dots, selectedItem,  (dialog, which) -> {
                    if (which != selectedItem) {
                        // which is used directly as an ordinal, so tapping position 1 stores
                        // "DOTS".
                        NotificationDots value = NotificationDots.values()[which];
                        SharedPreferences.Editor prefsEditor = mPrefs.edit();
                        prefsEditor.putString(SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(),
                                value.toString());
                        prefsEditor.apply();
                    }
                    // The caller must set a target fragment.
                    getTargetFragment().onActivityResult(SettingsFragment.NOTIFICATION_DOTS_DIALOG_REQUEST_CODE, Activity.RESULT_OK, null);
                    dismiss();
                });
        return builder.create();
    }

    /**
     * Names are what get persisted and ordinals are list positions, so both renaming and
     * reordering constants change behaviour.
     */
    public enum NotificationDots {
        OFF,
        DOTS,
        COUNT
    }

}
