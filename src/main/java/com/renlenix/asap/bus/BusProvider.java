/*
 * Gives every caller the same Bus, created once when the class loads, so posters and subscribers
 * meet on it.
 */
package com.renlenix.asap.bus;

import com.squareup.otto.Bus;

/**
 * Holds the one Otto bus shared by the whole process. Posting and registering must happen on the
 * main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
