/*
 * Device admin receiver with no overrides, so every DeviceAdminReceiver callback keeps its default
 * behaviour.
 */
package com.renlenix.asap.receivers;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {
}
