/*
 * Explains the wallpaper permission in a themed alert and, on the positive button, asks the
 * hosting HomeActivity to fetch that permission before closing; the negative button only closes.
 */
package com.renlenix.asap.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.theme.ThemeManager;

import javax.inject.Inject;

public class WallpaperPermissionDialog extends DialogFragment {

    @Inject
    ThemeManager mThemeManager;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        int theme = mThemeManager.getDialogTheme();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);

        // The message string is parsed as HTML so its markup shows as styled text, and the
        // positive action casts the host to HomeActivity, so the dialog must be shown from one or
        // that tap throws ClassCastException.
        builder.setTitle(R.string.wallpaper_permission_dialog_title)
                .setMessage(Html.fromHtml(getResources().getString(R.string.wallpaper_permission_dialog_message)))
                .setNegativeButton(R.string.wallpaper_permission_negative, (dialogInterface, i) -> dismiss())
                .setPositiveButton(R.string.wallpaper_permission_positive, (dialogInterface, i) -> {
                    ((HomeActivity) getActivity()).fetchWallpaperPermission();
                    dismiss();
                });

        return builder.create();
    }
}
