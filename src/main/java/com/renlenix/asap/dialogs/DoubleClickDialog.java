/*
 * Shows a single-choice list of double-click actions and stores the chosen index in preferences.
 * The saved index preselects an item. Picking an item saves it at once, reports RESULT_OK to the
 * target fragment if one is set, and closes the dialog.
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

public class DoubleClickDialog extends DialogFragment
{
	@Inject
	ThemeManager mThemeManager;
	@Inject
	SharedPreferences mPrefs;

	public DoubleClickDialog()
	{
	}

	@Override @NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AsapApplication.getAppComponent().inject(this);

		// -1 when nothing is stored, which AlertDialog treats as no item preselected.
		int checked = mPrefs.getInt(SettingsFragment.SettingType.DOUBLE_CLICK_ACTION.getKey(), -1);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());
		builder.setTitle(R.string.double_click_dialog_title)
				.setSingleChoiceItems(R.array.double_click_actions, checked, (dialog, which) ->
		{
			SharedPreferences.Editor editor = mPrefs.edit();
			// Stores the position of the item in the double_click_actions array, not a label, so
			// reordering that array changes what saved values mean.
			editor.putInt(SettingsFragment.SettingType.DOUBLE_CLICK_ACTION.getKey(), which);
			editor.apply();
			// A missing target fragment skips the callback; the choice is still saved.
			if (getTargetFragment() != null)
			{
				getTargetFragment().onActivityResult(SettingsFragment.DOUBLE_CLICK_REQUEST_CODE, Activity.RESULT_OK, null);
			}
			dismiss();
		});

		return builder.create();
	}
}
