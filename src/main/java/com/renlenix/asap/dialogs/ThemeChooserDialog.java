/*
 * Lists every QuickTheme value as a row with a title and a description, and checks the current
 * theme. A tapped theme is applied through QuickThemeManager, then the target fragment is told and
 * the dialog closes. Rows are built in QuickTheme.values() order, so row positions equal enum
 * ordinals. This is what lets current.ordinal() select the checked row and themes[position] map a
 * tap back to a theme.
 */
package com.renlenix.asap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.QuickTheme;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick a quick theme. Paid themes are shown locked unless the caller says the user
 * has prime.
 */
public class ThemeChooserDialog extends DialogFragment {

    /**
     * Boolean argument; absent means no prime.
     */
    public static final String ARG_HAS_PRIME = "arg_has_prime";

    @Inject
    SharedPreferences mPrefs;

    @Inject
    ThemeManager mThemeManager;

    @Inject
    QuickThemeManager mQuickThemeManager;

    public ThemeChooserDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must run before mQuickThemeManager and mThemeManager are read.
        AsapApplication.getAppComponent().inject(this);

        // Missing arguments and a missing key both read as false.
        boolean hasPrime = getArguments() != null && getArguments().getBoolean(ARG_HAS_PRIME, false);
        QuickTheme[] themes = QuickTheme.values();
        QuickTheme current = mQuickThemeManager.getCurrentQuickTheme();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        List<ChoiceAdapter.Choice> choices = new ArrayList<>();
        for (QuickTheme theme : themes) {
            ChoiceAdapter.Choice choice = new ChoiceAdapter.Choice(getString(theme.getTitle()));
            choice.description = getString(theme.getDescription());
            // A theme is locked only when it is paid and hasPrime is false. For example, a paid
            // theme shown without prime gets locked = true.
            choice.locked = theme.isPaidFeature() && !hasPrime;
            choices.add(choice);
        }

        builder.setTitle(R.string.theme_chooser_dialog_title)
                .setView(ChoiceAdapter.createListView(builder.getContext(), choices,
                        current.ordinal(), position -> {
                            // Picking the current theme writes nothing, so CUSTOM colours survive.
                            if (themes[position] != current) {
                                mQuickThemeManager.setQuickTheme(themes[position]);
                            }
                            // The target fragment is told with THEME_DIALOG_REQUEST_CODE even when
                            // the theme did not change.
                            if (getTargetFragment() != null) {
                                getTargetFragment().onActivityResult(
                                        SettingsFragment.THEME_DIALOG_REQUEST_CODE,
                                        Activity.RESULT_OK, null);
                            }
                            dismiss();
                        }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }
}
