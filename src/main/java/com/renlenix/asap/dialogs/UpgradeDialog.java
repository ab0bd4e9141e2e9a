/*
 * Shows a list of upgrade choices passed in the arguments and reports the tapped index back to the
 * target fragment through onActivityResult, then closes.
 */
package com.renlenix.asap.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;

import javax.inject.Inject;

public class UpgradeDialog extends DialogFragment {

    public static final String EXTRA_UPGRADE_CHOICES = "extra_upgrade_choices";
    public static final String EXTRA_WHICH_CHOICE = "extra_which_choice";

    @Inject
    ThemeManager mThemeManager;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        int theme = mThemeManager.getDialogTheme();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);

        // The caller must supply arguments holding EXTRA_UPGRADE_CHOICES; the dialog has no other
        // source for its rows.
        String[] choices = getArguments().getStringArray(EXTRA_UPGRADE_CHOICES);

        builder.setTitle(R.string.upgrade_dialog_title)
                .setItems(choices, (dialog, which) -> {
                    sendResult(which);
                    dismiss();
                });

        return builder.create();
    }

    /**
     * Calls the target fragment directly rather than going through the activity, passing the
     * request code the caller set and the tapped index under EXTRA_WHICH_CHOICE, e.g. 1 for the
     * second choice.
     */
    private void sendResult(int which) {
        Intent i = new Intent();
        i.putExtra(EXTRA_WHICH_CHOICE, which);
        // result code 36 identifies an upgrade choice to the target fragment
        getTargetFragment().onActivityResult(getTargetRequestCode(), 36, i);
    }
}
