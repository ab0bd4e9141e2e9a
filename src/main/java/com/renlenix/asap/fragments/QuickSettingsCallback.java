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

    QuickSettingsFragment outer;

    QuickSettingsCallback(QuickSettingsFragment quickSettingsFragment) {
        super();
        this.outer = quickSettingsFragment;
    }

    @Override
    public void onStateChanged(QuickSetting.QuickSettingType quickSettingType) {
        // Only tiles currently shown are refreshed. Disabled or filtered types give -1 and are
        // ignored.
        int pos = outer.getPosition(quickSettingType, outer.mQuickSettings);
        if (pos != -1) {
            outer.getActivity().runOnUiThread(() -> {
                outer.mAdapter.notifyItemChanged(pos);
            });
        }
    }

    @Override
    public void onDisabled(QuickSetting.QuickSettingType quickSettingType) {
        // The list changes on the UI thread, together with its notify. The stored index lets
        // onEnabled reinsert the tile at the same position.
        outer.getActivity().runOnUiThread(() -> {
            int pos = outer.getPosition(quickSettingType, outer.mQuickSettings);
            if (pos != -1) {
                QuickSetting removed = outer.mQuickSettings.remove(pos);
                outer.mDisabledQuickSettings.put(removed.quickSettingType,
                        new Pair<Integer, QuickSetting>(pos, removed));
                outer.mAdapter.notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public void requestStartActivity(Intent intent, View v) {
        try {
            LaunchUtils.startIntent(outer.getActivity(), intent, v);
        } catch (Exception e) {
            Timber.e(e, "Unable to start activity");
        }
    }

    @Override
    public void requestPermissions(String[] perms, int requestCode) {
        ActivityCompat.requestPermissions(outer.getActivity(), perms, requestCode);
    }

    @Override
    public void onEnabled(QuickSetting.QuickSettingType quickSettingType) {
        // Taking the type out of the map also lets it pass filterQuickSettings on later reloads.
        // A tile disabled after this one may have shortened the list, so the index is capped.
        outer.getActivity().runOnUiThread(() -> {
            Pair<Integer, QuickSetting> restored = outer.mDisabledQuickSettings.remove(quickSettingType);
            if (restored != null) {
                int index = restored.first;
                QuickSetting restoredSetting = restored.second;
                outer.mQuickSettings.add(Math.min(index, outer.mQuickSettings.size()), restoredSetting);
                outer.mAdapter.notifyDataSetChanged();
            }
        });
    }
}
