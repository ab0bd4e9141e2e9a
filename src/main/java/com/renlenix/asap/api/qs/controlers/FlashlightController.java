/*
 * Connects the flashlight tile to the FlashlightApi singleton: a tap calls toggle, and the tile
 * learns of the result only through the callback set in the constructor, which asks for a redraw.
 * getState then reads isOn afresh. onDestroy clears that callback so the singleton stops calling
 * into a discarded controller.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.flashlight.FlashlightApi;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Switches the camera torch through FlashlightApi. The icon is opaque while the torch is on and
 * dimmed while it is off.
 */
public class FlashlightController extends QuickSettingController {
    private final FlashlightApi mFlashlightApi = FlashlightApi.getInstance();

    public FlashlightController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        // The reported isOn is ignored; getState queries the singleton itself, so the drawn state
        // always matches isOn.
        mFlashlightApi.setCallback(isOn -> notifyStateChanged(QuickSetting.QuickSettingType.FLASHLIGHT));
    }

    @Override
    public boolean isAvailable() {
        return mFlashlightApi.isAvailable();
    }

    @Override
    public void onDestroy() {
        mFlashlightApi.setCallback(null);
    }

    @Override
    public void handleClick(View view) {
        mFlashlightApi.toggle();
    }

    @Override
    public State getState(boolean isLight) {
        return onOffState(isLight, R.drawable.qs_light_signal_flashlight_disable,
                R.drawable.qs_dark_signal_flashlight_disable, mFlashlightApi.isOn());
    }
}
