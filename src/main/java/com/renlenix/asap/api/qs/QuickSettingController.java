/*
 * Base class for one tile's logic. A subclass supplies getState, which builds the icon or battery
 * value for the current theme, and may override handleClick and isAvailable. Anything it wants the
 * screen to do goes through the callback passed in: redraw, report on or off, start an activity or
 * ask for permissions. It never touches the list views itself. Helpers open a settings screen,
 * check the write-settings permission and redraw on broadcasts. A receiver registered by redrawOn
 * stays registered until onDestroy unregisters it.
 */
package com.renlenix.asap.api.qs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.renlenix.asap.fragments.QuickSettingsFragment;

public abstract class QuickSettingController {

    /** Alpha of an on/off tile's icon while it is off. */
    private static final int ALPHA_OFF = 97;

    private QuickSettingsFragment.Callback mCallback;
    private Context mContext;
    /**
     * Set by redrawOn and unregistered by onDestroy; it stays null when redrawOn is never called.
     */
    private BroadcastReceiver mRedrawReceiver;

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

    /** Opens the system settings screen of the action. */
    protected void openSettings(String action, View view) {
        final Intent intent = new Intent(action);
        // With CLEAR_TOP, if the settings activity is already in the task, the activities above it
        // are closed and it is brought to the front instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, view);
    }

    /**
     * False, with the screen that grants it opened, when the app may not write system settings
     * (API 23 and up).
     */
    protected boolean canWriteSettings(View view) {
        // Settings.System.canWrite exists only from API 23, so the version check guards the call;
        // below 23 this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
            // The package: URI opens this app's own entry on the grant screen.
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + mContext.getPackageName())), view);
            return false;
        }
        return true;
    }

    /** Redraws the tile whenever one of the actions is broadcast, until onDestroy. */
    protected void redrawOn(final QuickSetting.QuickSettingType type, String... actions) {
        final IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The intent's extras are ignored; any matching action only triggers a redraw of this
        // type.
        mRedrawReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyStateChanged(type);
            }
        };
        // Registered on the context given to the constructor, which is also the one onDestroy
        // unregisters from.
        mContext.registerReceiver(mRedrawReceiver, filter);
    }

    /** The icon for the drawer's background, opaque while the setting is on and dimmed while off. */
    protected State onOffState(boolean isLight, int lightDrawable, int darkDrawable, boolean isOn) {
        final State state = new State();
        // mutate gives this drawable its own state, so the setAlpha below does not dim other
        // drawables loaded from the same resource.
        state.drawable = mContext.getDrawable(isLight ? lightDrawable : darkDrawable).mutate();
        // 255 is fully opaque; 97 of 255 is about 38% opacity.
        state.drawable.setAlpha(isOn ? 255 : ALPHA_OFF);
        return state;
    }

    /**
     * By default a click does nothing; tiles that react override this.
     */
    public void handleClick(View view) {
    }

    /**
     * The manager's isAvailable returns this value for the tile's type.
     */
    public boolean isAvailable() {
        return true;
    }

    public abstract State getState(boolean isLight);

    public void onDestroy() {
        if (mRedrawReceiver != null) {
            mContext.unregisterReceiver(mRedrawReceiver);
        }
    }

    /**
     * The manager shows drawable when it is not null and otherwise the battery gauge when
     * batteryPercentage is not -1; -1 means there is no battery value.
     */
    public class State {
        public Drawable drawable;
        public int batteryPercentage = -1;
    }
}
