/*
 * Reads the secure setting listing enabled notification listeners and looks for any component in
 * this app's package.
 */
package com.renlenix.asap.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationUtils {

    /**
     * True when one of this app's notification listeners is enabled in system settings.
     */
    public static boolean hasNotificationAccess(Context context, ContentResolver contentResolver) {
        // The value is a colon-separated list of flattened component names, e.g.
        // "pkg/.Listener:other/.Service"; null or empty means none.
        String enabled = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String flattened : enabled.split(":")) {
            // Malformed entries unflatten to null and are skipped. Only the package is compared,
            // so any listener class of this app counts.
            ComponentName component = ComponentName.unflattenFromString(flattened);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
