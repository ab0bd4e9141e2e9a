package com.renlenix.asap.api.qs.controlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
    private static final int ALPHA_OFF = 97;

    private final NfcAdapter mAdapter;
    private BroadcastReceiver mReceiver;

    public NfcController(Context context, QuickSettingsFragment.Callback callback) {
        super(context, callback);
        mAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        if (mAdapter != null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyStateChanged(QuickSetting.QuickSettingType.NFC);
                }
            };
            getContext().registerReceiver(mReceiver, new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdapter != null;
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void handleClick(View view) {
        final Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, view);
    }

    @Override
    public State getState(boolean isLight) {
        final State state = new State();
        state.drawable = getContext().getDrawable(isLight
                ? R.drawable.qs_light_nfc_on
                : R.drawable.qs_dark_nfc_on).mutate();
        state.drawable.setAlpha(mAdapter != null && mAdapter.isEnabled() ? 255 : ALPHA_OFF);
        return state;
    }
}
