package com.renlenix.asap.api.qs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.renlenix.asap.fragments.QuickSettingsFragment;

/**
 * Base for one tile. Subclasses report changes through the notify methods and describe their
 * current look via getState. The callback must be non-null, or every notify and request call
 * throws.
 */
public abstract class QuickSettingController {

    private QuickSettingsFragment.Callback mCallback;
    private Context mContext;

    public QuickSettingController(Context context, QuickSettingsFragment.Callback callback) {
        mCallback = callback;
        mContext = context;
    }

    protected void notifyStateChanged(QuickSetting.QuickSettingType type) {
        mCallback.onStateChanged(type);
    }

    protected void notifyEnabled(QuickSetting.QuickSettingType type) {
        mCallback.onEnabled(type);
    }

    protected void notifyDisabled(QuickSetting.QuickSettingType type) {
        mCallback.onDisabled(type);
    }

    protected Context getContext() {
        return mContext;
    }

    protected Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    protected void startActivity(Intent intent, View view) {
        mCallback.requestStartActivity(intent, view);
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        mCallback.requestPermissions(permissions, requestCode);
    }

    public void handleClick(View view) {
    }

    public boolean isAvailable() {
        return true;
    }

    public abstract State getState(boolean isDark);

    public void onDestroy() {
    }

    /**
     * This is an inner class, so it is created through a controller instance. A batteryPercentage
     * of -1 means no battery reading. A non-null drawable takes priority in bindView.
     */
    public class State {
        public Drawable drawable;
        public int batteryPercentage = -1;
    }
}
