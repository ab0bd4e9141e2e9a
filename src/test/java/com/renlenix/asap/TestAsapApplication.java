package com.renlenix.asap;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as the tests run it. Robolectric builds a new Application for each test in one process,
 * while Picasso keeps its singleton in a static field and refuses a second one; this clears it
 * before AsapApplication sets its own again.
 */
public class TestAsapApplication extends AsapApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
