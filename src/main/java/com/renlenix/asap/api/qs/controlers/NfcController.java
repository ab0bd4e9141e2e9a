/*
 * Reflects whether NFC is on in its tile; a tap only opens the NFC settings screen. The adapter is
 * fetched once with the application context and is null on devices without NFC, which makes the
 * tile unavailable and skips the adapter-state broadcast.
 */
package com.renlenix.asap.api.qs.controlers;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSettingController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Apps may not switch NFC, so a tap opens the NFC settings screen. The icon is opaque while NFC is
 * on and dimmed while it is off.
 */
public class NfcController extends QuickSettingController {
    private final NfcAdapter mAdapter;

    public NfcController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        if (mAdapter != null) {
            redrawOn(QuickSetting.QuickSettingType.NFC, NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdapter != null;
    }

    @Override
    public void handleClick(View view) {
        openSettings(Settings.ACTION_NFC_SETTINGS, view);
    }

    @Override
    public State getState(boolean isLight) {
        // The null check keeps getState usable even when it is called for an unavailable tile.
        return onOffState(isLight, R.drawable.qs_light_nfc_on, R.drawable.qs_dark_nfc_on,
                mAdapter != null && mAdapter.isEnabled());
    }
}
