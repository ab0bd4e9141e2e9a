/*
 * Shows a single-choice dialog for weather units with the entry for the stored preference
 * preselected. Picking the other entry toggles the stored units, and any pick closes the dialog.
 */
package com.renlenix.asap.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.weather.WeatherManager;

import javax.inject.Inject;

public class WeatherUnitsDialog extends DialogFragment {

    @Inject
    WeatherManager mWeatherManager;
    @Inject
    ThemeManager mThemeManager;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The managers are read right after this call, so injection has to come first.
        AsapApplication.getAppComponent().inject(this);
        String preferenceUnits = mWeatherManager.getPreferenceUnits();
        final int SELECTION_METRIC = 0;
        final int SELECTION_IMPERIAL = 1;
        int selection;
        // Only the exact string "metric" maps to index 0. Any other value, including other casing,
        // preselects imperial, and a null return would throw here.
        if (preferenceUnits.equals("metric")) {
            selection = SELECTION_METRIC;
        } else {
            selection = SELECTION_IMPERIAL;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        // Picking the other entry flips the stored units
        builder.setTitle(R.string.units_dialog_title)
                .setSingleChoiceItems(R.array.weather_units, selection, (dialog, newSelection) -> {
                    // Re-tapping the preselected entry only dismisses. Any other index triggers
                    // exactly one toggle before the dialog closes.
                    if (newSelection != selection) {
                        mWeatherManager.toggleUnits();
                    }
                    dismiss();
                });
        return builder.create();
    }
}
