/*
 * Owns one controller per tile type and is the single point the tile list uses to draw, click and
 * check tiles. All controllers share one internal callback, which passes each event on to every
 * callback added with registerCallback, so several listeners can follow the same controllers.
 * bindView looks up the controller for a record's type, asks it for State, and shows either the
 * icon or the battery gauge in the view holder. onClick and isAvailable are routed the same way.
 * onDestroy releases each controller and nulls every field, so no method may be called afterwards.
 */
package com.renlenix.asap.api.qs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.renlenix.asap.R;
import com.renlenix.asap.api.qs.controlers.AirplaneController;
import com.renlenix.asap.api.qs.controlers.BatteryController;
import com.renlenix.asap.api.qs.controlers.BluetoothController;
import com.renlenix.asap.api.qs.controlers.BrightnessController;
import com.renlenix.asap.api.qs.controlers.FlashlightController;
import com.renlenix.asap.api.qs.controlers.HotspotController;
import com.renlenix.asap.api.qs.controlers.LocationController;
import com.renlenix.asap.api.qs.controlers.NfcController;
import com.renlenix.asap.api.qs.controlers.RotationController;
import com.renlenix.asap.api.qs.controlers.SettingsController;
import com.renlenix.asap.api.qs.controlers.StorageController;
import com.renlenix.asap.api.qs.controlers.WifiController;
import com.renlenix.asap.fragments.QuickSettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickSettingsManager {

    /**
     * initControllers puts one controller for each of the twelve enum constants, so a lookup
     * misses only for a null type, which HashMap accepts as a key and answers with null.
     */
    private Map<QuickSetting.QuickSettingType, QuickSettingController> mControllers = new HashMap<>();

    private Context mContext;
    /**
     * This shared callback reads mCallbacks when an event fires, not when it is created, so
     * declaring the list after it is harmless. Events reach the listeners in registration order.
     */
    private QuickSettingsFragment.Callback mCallback = new QuickSettingsFragment.Callback() {

        @Override
        public void onStateChanged(QuickSetting.QuickSettingType quickSettingType) {
            for (QuickSettingsFragment.Callback callback : mCallbacks) {
                callback.onStateChanged(quickSettingType);
            }
        }

        @Override
        public void onEnabled(QuickSetting.QuickSettingType type) {
            for (QuickSettingsFragment.Callback callback : mCallbacks) {
                callback.onEnabled(type);
            }
        }

        @Override
        public void onDisabled(QuickSetting.QuickSettingType type) {
            for (QuickSettingsFragment.Callback callback : mCallbacks) {
                callback.onDisabled(type);
            }
        }

        @Override
        public void requestStartActivity(Intent intent, View view) {
            // Every registered callback gets the request; with none registered, nothing is
            // started.
            for (QuickSettingsFragment.Callback callback : mCallbacks) {
                callback.requestStartActivity(intent, view);
            }
        }

        @Override
        public void requestPermissions(String[] permissions, int requestCode) {
            for (QuickSettingsFragment.Callback callback : mCallbacks) {
                callback.requestPermissions(permissions, requestCode);
            }
        }

    };

    /**
     * ArrayList allows duplicates, so a callback registered twice gets each event twice. A
     * callback must not register or unregister while an event is being handed out, or the for-each
     * loop throws ConcurrentModificationException.
     */
    private List<QuickSettingsFragment.Callback> mCallbacks = new ArrayList<>();

    public QuickSettingsManager(Context context) {
        mContext = context;
        // Field initializers run before this body, so mCallback is already set when each
        // controller receives it.
        initControllers();
    }

    public void registerCallback(QuickSettingsFragment.Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(QuickSettingsFragment.Callback callback) {
        // ArrayList.remove removes only the first matching entry; an unknown callback is ignored.
        mCallbacks.remove(callback);
    }

    private void initControllers() {
        mControllers.put(QuickSetting.QuickSettingType.AIRPLANE_MODE, new AirplaneController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.WIFI, new WifiController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.BLUETOOTH, new BluetoothController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.FLASHLIGHT, new FlashlightController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.NFC, new NfcController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.SETTINGS, new SettingsController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.BRIGHTNESS, new BrightnessController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.AUTO_ROTATION, new RotationController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.BATTERY, new BatteryController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.WIFI_HOTSPOT, new HotspotController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.LOCATION, new LocationController(mContext, mCallback));
        mControllers.put(QuickSetting.QuickSettingType.STORAGE_USAGE, new StorageController(mContext, mCallback));
    }

    /**
     * Controllers are destroyed first so their broadcast receivers are unregistered while the
     * context is still held; after the fields are nulled, any further call throws
     * NullPointerException.
     */
    public void onDestroy() {
        for (QuickSettingController controller : mControllers.values()) {
            controller.onDestroy();
        }
        mCallback = null;
        mCallbacks = null;
        mContext = null;
        mControllers = null;
    }

    public void bindView(QuickSetting quickSetting, QuickSettingsFragment.QuickSettingsAdapter.QuickSettingsViewHolder holder, boolean isLight) {
        QuickSettingController controller = mControllers.get(quickSetting.quickSettingType);
        if (controller != null) {
            QuickSettingController.State state = controller.getState(isLight);

            // A drawable takes precedence over a battery value when a state has both.
            if (state.drawable != null) {
                holder.mBatteryContainer.setVisibility(View.GONE);
                holder.mImage.setVisibility(View.VISIBLE);
                holder.mImage.setImageDrawable(state.drawable);
            } else if (state.batteryPercentage !=-1) {
                holder.mBatteryContainer.setVisibility(View.VISIBLE);
                holder.mImage.setVisibility(View.GONE);

                // A light background takes the light-theme colours (dark text), a dark one the
                // dark-theme colours.
                int color = ContextCompat.getColor(mContext, isLight ? R.color.quick_setting_light : R.color.quick_setting_dark);
                int backColor = ContextCompat.getColor(mContext, isLight ? R.color.quick_setting_light_with_alpha : R.color.quick_setting_dark_with_alpha);
                holder.mBatteryIndicator.setup(28, BatteryController.getBatteryDegrees(state.batteryPercentage), color, backColor);
                // A three-digit value gets 12sp and shorter values get 14sp; for example 100 gives
                // 12sp and 57 gives 14sp.
                if (state.batteryPercentage == 100) {
                    holder.mBatteryLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
                } else {
                    holder.mBatteryLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                }
                holder.mBatteryLevel.setText(String.valueOf(state.batteryPercentage));
                holder.mBatteryLevel.setTextColor(color);
            }
        } else {
            // With no controller, as for a null type, both the icon and the battery gauge are
            // hidden.
            holder.mBatteryContainer.setVisibility(View.GONE);
            holder.mImage.setVisibility(View.GONE);
        }
    }

    /**
     * A click on a type with no controller is ignored.
     */
    public void onClick(QuickSetting quickSetting, View view) {
        QuickSettingController controller = mControllers.get(quickSetting.quickSettingType);
        if (controller != null) {
            controller.handleClick(view);
        }
    }

    public boolean isAvailable(QuickSetting quickSetting) {
        QuickSettingController controller = mControllers.get(quickSetting.quickSettingType);
        // False when no controller is registered; otherwise it is the controller's own answer,
        // which is true unless a subclass overrides it.
        return controller != null && controller.isAvailable();
    }
}
