/*
 * Tile controller that opens the system Settings screen when clicked and supplies a light or dark
 * settings icon for the tile.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

public class SettingsController extends QuickSettingController {
    public SettingsController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
    }

    @Override
    public void handleClick(View view) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // setFlags replaces any flags already on the intent, so FLAG_ACTIVITY_CLEAR_TOP is the
        // only flag passed to startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, view);
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        // isLight picks between the two icon variants, and the returned State carries only the
        // drawable.
        if (isLight) {
            state.drawable = getContext().getDrawable(R.drawable.qs_light_settings);
        } else {
            state.drawable = getContext().getDrawable(R.drawable.qs_dark_settings);
        }
        return state;
    }
}
