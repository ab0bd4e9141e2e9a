/*
 * Notification listener service that publishes one NotificationsChangedEvent on the shared bus
 * when it connects, when a notification is posted and when one is removed. Each event carries the
 * whole current set of active notifications and their ranking, so subscribers always get a full
 * snapshot rather than the single notification that changed. Any exception while building or
 * posting the event is logged and swallowed. Interruption filter changes are ignored.
 */
package com.renlenix.asap.services;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.notification.NotificationsChangedEvent;

import timber.log.Timber;

public class NotificationListener extends NotificationListenerService {


    @Override
    public void onListenerConnected() {
        try {
            // Sends an initial snapshot so subscribers have state before any change arrives.
            BusProvider.getInstance().post(new NotificationsChangedEvent(getActiveNotifications(), getCurrentRanking()));
        } catch (Exception e) {
            Timber.w(e, "onListenerConnected: unable to post notification events");
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        try {
            BusProvider.getInstance().post(new NotificationsChangedEvent(getActiveNotifications(), getCurrentRanking()));
        } catch (Exception e) {
            Timber.w(e, "onNotificationPosted: unable to post notification events");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        try {
            BusProvider.getInstance().post(new NotificationsChangedEvent(getActiveNotifications(), getCurrentRanking()));
        } catch (Exception e) {
            Timber.w(e, "onNotificationRemoved: unable to post notification events");
        }
    }

    @Override
    public void onInterruptionFilterChanged(int interruptionFilter) {
    }

}
