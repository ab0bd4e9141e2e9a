/*
 * Lists every Accent constant as a row with its colour swatch and a label made from its name,
 * marks the current accent and, on a tap, saves the new one through ThemeManager and closes.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Lets the user pick the accent (highlight) colour. The pick is saved through
 * ThemeManager.saveAccent; the open screens watch that preference and recreate themselves, so
 * no result is sent back.
 */
public class HighlightDialog extends DialogFragment {

    @Inject
    ThemeManager mThemeManager;

    public HighlightDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        // The same array builds the rows and maps a tapped position back, so positions match by
        // construction.
        ThemeManager.Accent[] accents = ThemeManager.Accent.values();
        List<ChoiceAdapter.Choice> choices = new ArrayList<>();
        for (ThemeManager.Accent accent : accents) {
            ChoiceAdapter.Choice choice = new ChoiceAdapter.Choice(getLabel(accent));
            choice.color = ContextCompat.getColor(getActivity(), accent.getAccentColorResource());
            choices.add(choice);
        }

        builder.setTitle(R.string.highlight_dialog_title)
                .setView(ChoiceAdapter.createListView(builder.getContext(), choices,
                        mThemeManager.getAccent().ordinal(), position -> {
                            ThemeManager.Accent accent = accents[position];
                            // Picking the accent already in use saves nothing and just closes.
                            if (accent != mThemeManager.getAccent()) {
                                mThemeManager.saveAccent(accent);
                            }
                            dismiss();
                        }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }

    /**
     * The label comes from the constant name, e.g. DEEP_ORANGE gives "Deep orange".
     */
    private static String getLabel(ThemeManager.Accent accent) {
        String name = accent.name().replace('_', ' ').toLowerCase(Locale.US);
        // Only the first character is upper-cased; later words stay lower case.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
