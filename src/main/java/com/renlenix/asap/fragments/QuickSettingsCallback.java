package com.renlenix.asap.fragments;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;
import android.view.View;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.util.LaunchUtils;

import timber.log.Timber;

/**
 * Connects manager events to the fragment, reading and changing its list and adapter directly.
 */
class QuickSettingsCallback implements QuickSettingsFragment.Callback {

    QuickSettingsFragment mFragment;

    QuickSettingsCallback(QuickSettingsFragment quickSettingsFragment) {
        super();
        this.mFragment = quickSettingsFragment;
    }

    @Override
    public void onStateChanged(QuickSetting.QuickSettingType quickSettingType) {
        // Only tiles currently shown are refreshed. Disabled or filtered types give -1 and are
        // ignored.
        int pos = mFragment.getPosition(quickSettingType, mFragment.mQuickSettings);
        if (pos != -1) {
            mFragment.getActivity().runOnUiThread(() -> {
                mFragment.mAdapter.notifyItemChanged(pos);
            });
        }
    }

    @Override
    public void onDisabled(QuickSetting.QuickSettingType quickSettingType) {
        // The list changes on the UI thread, together with its notify. The stored index lets
        // onEnabled reinsert the tile at the same position.
        mFragment.getActivity().runOnUiThread(() -> {
            int pos = mFragment.getPosition(quickSettingType, mFragment.mQuickSettings);
            if (pos != -1) {
                QuickSetting removed = mFragment.mQuickSettings.remove(pos);
                mFragment.mDisabledQuickSettings.put(removed.quickSettingType,
                        new Pair<Integer, QuickSetting>(pos, removed));
                mFragment.mAdapter.notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public void requestStartActivity(Intent intent, View v) {
        try {
            LaunchUtils.startIntent(mFragment.getActivity(), intent, v);
        } catch (Exception e) {
            Timber.e(e, "Unable to start activity");
        }
    }

    @Override
    public void requestPermissions(String[] perms, int requestCode) {
        ActivityCompat.requestPermissions(mFragment.getActivity(), perms, requestCode);
    }

    @Override
    public void onEnabled(QuickSetting.QuickSettingType quickSettingType) {
        // Taking the type out of the map also lets it pass filterQuickSettings on later reloads.
        // A tile disabled after this one may have shortened the list, so the index is capped.
        mFragment.getActivity().runOnUiThread(() -> {
            Pair<Integer, QuickSetting> restored = mFragment.mDisabledQuickSettings.remove(quickSettingType);
            if (restored != null) {
                int index = restored.first;
                QuickSetting restoredSetting = restored.second;
                mFragment.mQuickSettings.add(Math.min(index, mFragment.mQuickSettings.size()), restoredSetting);
                mFragment.mAdapter.notifyDataSetChanged();
            }
        });
    }
}
