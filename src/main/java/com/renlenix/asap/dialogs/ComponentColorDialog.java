/*
 * Builds a single-choice dialog for one Component. The argument names the component,
 * QuickThemeManager supplies its available colours and current pick, and each colour is resolved
 * to an actual colour for its swatch. A tap moves to the CUSTOM quick theme if needed, saves the
 * colour, tells the target fragment with SettingsFragment's request code and closes the dialog.
 */
package com.renlenix.asap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.QuickTheme;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick the colour of one component (drawers, dock drawer, widget, cards or clock)
 * from the wallpaper colours that are available plus the fixed ones.
 */
public class ComponentColorDialog extends DialogFragment {

    /**
     * String argument: the Component constant name, e.g. "CARDS".
     */
    public static final String EXTRA_COMPONENT = "extra_component";

    @Inject
    ThemeManager mThemeManager;

    @Inject
    QuickThemeManager mQuickThemeManager;

    public ComponentColorDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        // valueOf throws when the argument is missing or is not an exact constant name.
        Component component = Component.valueOf(getArguments().getString(EXTRA_COMPONENT));
        List<ComponentColor> colors = mQuickThemeManager.getAvailableComponentColors(component);
        ComponentColor current = mQuickThemeManager.getComponentColor(component);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        List<ChoiceAdapter.Choice> choices = new ArrayList<>();
        // Choices are built in the same order as colors, so a list position maps straight back
        // through colors.get(position).
        for (ComponentColor color : colors) {
            ChoiceAdapter.Choice choice = new ChoiceAdapter.Choice(getString(color.getLabelResource()));
            // The swatch shows the colour as resolved for this component and context, not a fixed
            // resource.
            choice.color = mQuickThemeManager.resolveComponentColor(getActivity(), component, color);
            choices.add(choice);
        }

        // indexOf gives -1 when the current colour is not among the available ones, and then no
        // row is checked.
        builder.setTitle(R.string.component_color_dialog_title)
                .setView(ChoiceAdapter.createListView(builder.getContext(), choices,
                        colors.indexOf(current), position -> {
                            // Component colours are read only under the CUSTOM theme. Switching to
                            // it first copies the colours of the theme in use, so only this
                            // component changes on screen.
                            if (mQuickThemeManager.getCurrentQuickTheme() != QuickTheme.CUSTOM) {
                                mQuickThemeManager.setQuickTheme(QuickTheme.CUSTOM);
                            }
                            mQuickThemeManager.setComponentColor(component, colors.get(position));
                            // Without a target fragment the choice is still saved; only the
                            // notification is skipped.
                            if (getTargetFragment() != null) {
                                // Called directly on the fragment with a null Intent, so the
                                // receiver can tell this result only by the request code.
                                getTargetFragment().onActivityResult(
                                        SettingsFragment.COMPONENT_COLOR_DIALOG_REQUEST_CODE,
                                        Activity.RESULT_OK, null);
                            }
                            dismiss();
                        }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }
}
