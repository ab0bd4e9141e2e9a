/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), written from this app's
 * callers. Crash reporting is an outside service; this kit reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
}
