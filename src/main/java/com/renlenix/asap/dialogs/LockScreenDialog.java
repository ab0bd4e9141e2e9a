/*
 * Shows a themed dialog about locking the screen. The positive button opens the system screen that
 * asks the user to enable this app's device-admin receiver; the negative button just dismisses.
 * Injection runs first so the theme is ready when the builder is created.
 */
package com.renlenix.asap.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.receivers.MyAdmin;
import com.renlenix.asap.util.LaunchUtils;

import javax.inject.Inject;

public class LockScreenDialog extends DialogFragment {

    @Inject
    ThemeManager mThemeManager;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        // This builder is the framework AlertDialog, not the support-library one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        builder.setTitle(R.string.lock_screen_dialog_title)
                .setMessage(Html.fromHtml(getResources().getString(R.string.lock_screen_dialog_message)))
                .setNegativeButton(R.string.lock_screen_negative, (dialog, which) -> dismiss())
                .setPositiveButton(R.string.lock_screen_positive, (dialog, which) -> {
                    // Requests the system screen for granting device admin. EXTRA_DEVICE_ADMIN
                    // names the receiver component, and EXTRA_ADD_EXPLANATION adds text shown to
                    // the user.
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                            new ComponentName(getActivity(), MyAdmin.class));

                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.admin_permission_description));

                    LaunchUtils.startIntent(getActivity(), intent);
                    // The dialog closes right after the request is started, without waiting for
                    // the user's choice.
                    dismiss();
                });

        return builder.create();
    }
}
