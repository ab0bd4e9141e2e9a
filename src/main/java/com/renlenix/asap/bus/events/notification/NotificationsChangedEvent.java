package com.renlenix.asap.bus.events.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Event used to alert the data model when there has been a change in notifications. The badges
 * will then be attempted to be updated to match the current state of the system
 */
public class NotificationsChangedEvent {

    /**
     * The array is kept by reference, not copied, so changes the sender makes after posting are
     * seen by receivers.
     */
    public StatusBarNotification[] sbns;
    public NotificationListenerService.RankingMap rankingMap;

    public NotificationsChangedEvent(StatusBarNotification[] sbns,
            NotificationListenerService.RankingMap rankingMap) {
        this.sbns = sbns;
        this.rankingMap = rankingMap;
    }
}
