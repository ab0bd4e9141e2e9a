/*
 * Shows a single-choice dialog for the screen orientation setting, which is stored in shared
 * preferences as an ActivityInfo orientation constant. onCreateDialog injects its dependencies and
 * reads the stored value, falling back to the default from OrientationUtils. It maps that value to
 * a list position; when the user taps an item, it writes the mapped constant back, notifies the
 * target fragment and dismisses. The two private mappers must stay inverse for positions 0 to 2
 * and must follow the item order of the screen_orientation array.
 */
package com.renlenix.asap.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.util.OrientationUtils;

import javax.inject.Inject;

public class ScreenOrientationDialog extends DialogFragment {

    public ScreenOrientationDialog() {
        // Required empty public constructor
    }

    @Inject
    SharedPreferences mPrefs;

    @Inject
    ThemeManager mThemeManager;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must come first, because mPrefs and mThemeManager are null until it runs and
        // both are read just below.
        AsapApplication.getAppComponent().inject(this);
        // A stored orientation other than the three known constants maps to -1, which leaves no
        // item checked in the list.
        int currentPosition = getPositionFromOrientation(
                mPrefs.getInt(SettingsFragment.SettingType.SCREEN_ORIENTATION.getKey(),
                        OrientationUtils.getDefaultOrientation(getActivity())));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                mThemeManager.getDialogTheme());

        builder.setTitle(R.string.screen_orientation_dialog_title)
                .setSingleChoiceItems(R.array.screen_orientation, currentPosition,  (dialog, which) -> {
                    // Tapping the already checked item skips the write, but the target fragment is
                    // still notified and the dialog still closes.
                    if (which != currentPosition) {
                        SharedPreferences.Editor prefsEditor = mPrefs.edit();
                        prefsEditor.putInt(SettingsFragment.SettingType.SCREEN_ORIENTATION.getKey(),
                                getOrientationFromPosition(which));
                        // apply() saves asynchronously, so the target fragment may be notified
                        // before the value reaches disk, though in-memory reads already see it.
                        prefsEditor.apply();
                    }
                    // The caller must set a target fragment.
                    getTargetFragment().onActivityResult(SettingsFragment.ORIENTATION_DIALOG_REQUEST_CODE, Activity.RESULT_OK, null);
                    dismiss();
                });
        return builder.create();
    }

    /**
     * Position 0 gives UNSPECIFIED, 1 gives PORTRAIT and 2 gives LANDSCAPE; any other position,
     * for example 3, falls back to UNSPECIFIED.
     */
    private int getOrientationFromPosition(int position) {
        switch (position) {
            case 0:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * Inverse of getOrientationFromPosition, except that an unknown constant yields -1 rather than
     * a default position.
     */
    private int getPositionFromOrientation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                return 0;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return 1;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return 2;
            default:
                return -1;
        }
    }

}
