/*
 * Drives the launcher's NotificationListener by hand under Robolectric to check notification
 * badges on dock and dock drawer cells. ShadowRankedListener supplies the ranking the listener
 * reads. start must run first, because it sets mListener. post and remove each change the shadow's
 * active notifications before calling the matching listener callback, so the ranking passed along
 * already reflects the change. badges reads each cell as a count, a dot or nothing, and
 * assertBadges polls until the grid matches.
 */
package com.renlenix.asap.util.badges;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.fragments.SlideUpFragmentTest;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.services.NotificationListener;
import com.renlenix.asap.util.IconsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = NotificationBadgesTest.ShadowRankedListener.class)
public class NotificationBadgesTest {

    /** Ranks every active notification as the system does: a badge is allowed, channel "chat". */
    @Implements(NotificationListenerService.class)
    public static class ShadowRankedListener extends ShadowNotificationListenerService {
        @Implementation
        protected NotificationListenerService.RankingMap getCurrentRanking() {
            List<NotificationListenerService.Ranking> rankings = new ArrayList<>();
            // Builds one ranking for each notification the shadow holds as active, so a
            // notification has a ranking only after it has been added.
            for (StatusBarNotification sbn : getActiveNotifications(null, 0)) {
                NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
                // Private fields are set by reflection. mKey ties the ranking to its notification,
                // and mShowBadge set to true allows a badge.
                ReflectionHelpers.setField(ranking, "mKey", sbn.getKey());
                ReflectionHelpers.setField(ranking, "mShowBadge", true);
                ReflectionHelpers.setField(ranking, "mChannel",
                        new NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT));
                rankings.add(ranking);
            }
            // The RankingMap is built by reflection through its constructor that takes a Ranking
            // array.
            return ReflectionHelpers.callConstructor(NotificationListenerService.RankingMap.class,
                    ReflectionHelpers.ClassParameter.from(NotificationListenerService.Ranking[].class,
                            rankings.toArray(new NotificationListenerService.Ranking[0])));
        }
    }

    private NotificationListener mListener;

    /** Grants the launcher notification access, sets the dots setting and connects its listener. */
    private HomeActivity start(String dots) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the listener's flattened component name into the secure setting that lists
        // listeners with notification access.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationListener.class).flattenToString());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(), dots).commit();
        TestAsapApplication.install("com.example.mail", "Mail", Intent.CATEGORY_APP_EMAIL);
        // Runs after the Mail install, so Mail has an icon and IconsTest.assertShows can match its
        // dock drawer cell.
        IconsTest.giveIcons();
        HomeActivity home = StartApp.start();
        mListener = Robolectric.buildService(NotificationListener.class).create().get();
        // The service is only created, never bound, so the connection callback is called by hand
        // before any post.
        mListener.onListenerConnected();
        return home;
    }

    private StatusBarNotification post(String packageName, int id) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle("New message").build();
        // The shadow returns the new notification's key. The StatusBarNotification is read back by
        // that key, so the callback gets the object the listener itself would find.
        String key = shadowOf(mListener).addActiveNotification(packageName, id, notification);
        StatusBarNotification sbn = mListener.getActiveNotifications(new String[]{key})[0];
        mListener.onNotificationPosted(sbn, mListener.getCurrentRanking());
        return sbn;
    }

    private void remove(StatusBarNotification sbn) {
        mListener.cancelNotification(sbn.getKey());
        mListener.onNotificationRemoved(sbn, mListener.getCurrentRanking());
    }

    /** The badge text each cell of the grid shows: its count, "dot", or "" for none. */
    private static List<String> badges(RecyclerView grid) {
        String[] badges = new String[grid.getAdapter().getItemCount()];
        for (int i = 0; i < badges.length; i++) {
            // Unlike IconsTest.shownApps, a position with no laid-out view throws here instead of
            // giving a marker.
            View cell = grid.getLayoutManager().findViewByPosition(i);
            TextView count = cell.findViewById(R.id.count);
            // The count takes precedence over the dot when both are visible, and a cell with
            // neither gives "".
            badges[i] = count.getVisibility() == View.VISIBLE ? count.getText().toString()
                    : cell.findViewById(R.id.dot).getVisibility() == View.VISIBLE ? "dot" : "";
        }
        return Arrays.asList(badges);
    }

    private static void assertBadges(RecyclerView grid, String... badges) {
        StartApp.idleUntil(() -> badges(grid).equals(Arrays.asList(badges)));
        assertEquals(Arrays.asList(badges), badges(grid));
    }

    @Test
    public void postedNotificationsPutTheirCountOnTheDockAndDockDrawerAppsUntilRemoved() {
        HomeActivity home = start("COUNT");
        RecyclerView dock = home.findViewById(R.id.dock);
        RecyclerView drawer = SlideUpFragmentTest.openDockDrawer(home);
        IconsTest.assertShows(drawer, "com.example.mail");

        StatusBarNotification first = post("com.example.messages", 1);
        post("com.example.messages", 2);
        StatusBarNotification mail = post("com.example.mail", 1);

        // The two Messages notifications show as 2 on the dock's second cell, and Mail's one shows
        // as 1 in the drawer. Id 1 in two packages gives two separate notifications.
        assertBadges(dock, "", "2", "", "", "");
        assertBadges(drawer, "1");
        remove(first);
        remove(mail);
        // Removing one Messages notification lowers its count to 1, and removing Mail's clears the
        // drawer cell.
        assertBadges(dock, "", "1", "", "", "");
        assertBadges(drawer, "");
    }

    @Test
    public void theNotificationDotsSettingDecidesWhetherAndHowBadgesShow() {
        HomeActivity home = start("DOTS");
        RecyclerView dock = home.findViewById(R.id.dock);
        post("com.example.messages", 1);
        // With DOTS, the same kind of post shows a dot instead of a count.
        assertBadges(dock, "", "dot", "", "", "");

        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString(SettingsFragment.SettingType.NOTIFICATION_DOTS.getKey(), "OFF").commit();
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(home), "controller")).pause().resume();
        assertBadges(dock, "", "", "", "", "");
    }
}
