/*
 * Makes MediaSessionManager's session lookup, in tests that register this shadow, succeed only
 * when the given listener component holds notification access in the test's NotificationManager,
 * and fail with SecurityException otherwise. A granted request falls through to Robolectric's own
 * list of sessions.
 */
package com.renlenix.asap;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.util.List;

/**
 * Robolectric's MediaSessionManager with the check Android makes: an app may list the media
 * sessions only while its notification listener has notification access, else SecurityException.
 * Tests grant the access with ShadowNotificationManager.setNotificationListenerAccessGranted.
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionAccess extends ShadowMediaSessionManager {

    @Implementation
    @Override
    protected List<MediaController> getActiveSessions(ComponentName listener) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A null listener fails the same way as an ungranted one, and because the check
        // short-circuits, the grant lookup is never asked about null.
        if (listener == null || !notifications.isNotificationListenerAccessGranted(listener)) {
            throw new SecurityException("Missing permission to control media.");
        }
        return super.getActiveSessions(listener);
    }
}
