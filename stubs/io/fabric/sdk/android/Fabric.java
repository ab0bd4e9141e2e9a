/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), written from this app's callers.
 * Crash reporting is an outside service, so starting kits does nothing here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /** Base of the kits passed to {@link #with}. */
    public abstract static class Kit {
    }

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Each call returns a new Fabric; the SDK keeps one shared instance and returns it.
        return new Fabric();
    }
}
