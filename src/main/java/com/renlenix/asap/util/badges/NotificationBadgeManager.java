/*
 * Computes notification badges, each a count and a color, for two sets of apps, the dock and the
 * drawer, and announces changes on the event bus. Notification snapshots come in through
 * onNotificationsUpdated, which filters them, rebuilds both badge maps and posts both events. A
 * change to either app list is handled on a computation thread: it records the package names,
 * derives a color from each new app's icon and rebuilds that set's map, then posts that set's
 * event on the main thread. These paths overlap, so the shared collections are concurrent.
 */
package com.renlenix.asap.util.badges;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.notification.DockBadgesUpdatedEvent;
import com.renlenix.asap.bus.events.notification.DrawerBadgesUpdatedEvent;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.LaunchableUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationBadgeManager {

  /**
   * Keyed by notification key, so each notification counts once; rebuilt from scratch on every
   * snapshot.
   */
  private Map<String, BadgeNotification> currentNotifications;
  private List<String> dockApps;
  private List<String> drawerApps;
  /**
   * Package name to badge color; Color.WHITE is stored while a color is still being worked out and
   * counts as no color.
   */
  private Map<String, Integer> badgeColors;
  private Map<String, Badge> dockBadgesMap;
  private Map<String, Badge> drawerBadgesMap;
  @Inject PackageManager packageManager;
  @Inject LaunchableUtils launchableUtils;
  @Inject IconLoader iconLoader;
  @Inject ThemeManager themeManager;

  public NotificationBadgeManager(Context context) {
    AsapApplication.getAppComponent().inject(this);

    // Concurrent maps, since the notification updates on the main thread and the list changes on
    // computation threads read and write them at the same time.
    currentNotifications = new ConcurrentHashMap<>();
    dockApps = new CopyOnWriteArrayList<>();
    drawerApps = new CopyOnWriteArrayList<>();
    badgeColors = new ConcurrentHashMap<>();
    dockBadgesMap = new ConcurrentHashMap<>();
    drawerBadgesMap = new ConcurrentHashMap<>();
  }

  public Badge getDockBadge(Launchable launchable) {
    // Null when the app has no counted notification or no usable color yet.
    return dockBadgesMap.get(launchable.packageName);
  }

  public Badge getDrawerBadge(Launchable launchable) {
    return drawerBadgesMap.get(launchable.packageName);
  }

  public void onNotificationsUpdated(StatusBarNotification[] statusBarNotifications,
      NotificationListenerService.RankingMap ranking) {
    // Clearing first drops notifications missing from the new snapshot; a null array leaves none,
    // so every badge goes away.
    currentNotifications.clear();

    if (statusBarNotifications != null) {
      for (StatusBarNotification sbn : statusBarNotifications) {
        if (shouldBeFilteredOut(sbn, ranking)) {
          continue;
        }
        currentNotifications.put(sbn.getKey(), new BadgeNotification(sbn.getKey(), sbn.getPackageName()));
      }
    }

    // Both sets are rebuilt because one snapshot can touch apps in either.
    updateBadgesMapsAndPostEvents();
  }

  private void updateBadgesMapsAndPostEvents() {
    updateBadgeMap(BadgeType.DOCK);
    updateBadgeMap(BadgeType.DRAWER);
    BusProvider.getInstance().post(new DockBadgesUpdatedEvent());
    BusProvider.getInstance().post(new DrawerBadgesUpdatedEvent());
  }

  private boolean shouldBeFilteredOut(StatusBarNotification sbn, NotificationListenerService.RankingMap ranking) {
    Notification notification = sbn.getNotification();

    if (ranking != null) {
      NotificationListenerService.Ranking rank = new NotificationListenerService.Ranking();
      // Fills the fresh Ranking with this notification's ranking data.
      ranking.getRanking(sbn.getKey(), rank);

      // canShowBadge and getChannel exist only from Android O on; earlier versions skip these
      // checks.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (!rank.canShowBadge()) {
          return true;
        }

        boolean isMisc = rank.getChannel().getId().equals(NotificationChannel.DEFAULT_CHANNEL_ID);
        // Filters out ongoing notifications with the misc category
        if (isMisc && (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
          return true;
        }
      }
    }

    // Filter out notifications that don't have text
    boolean missingTitleAndText = TextUtils.isEmpty(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        && TextUtils.isEmpty(notification.extras.getCharSequence(Notification.EXTRA_TEXT));

    // Group summaries are dropped, so a group of three messages plus its summary counts 3, not 4.
    return (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 || missingTitleAndText;
  }

  public void onDockLaunchablesChanged(List<Launchable> launchables) {
    asyncOnLaunchablesChanged(launchables, BadgeType.DOCK);
  }

  public void onDrawerLaunchablesChanged(List<Launchable> launchables) {
    asyncOnLaunchablesChanged(launchables, BadgeType.DRAWER);
  }

  private void asyncOnLaunchablesChanged(List<Launchable> launchables, BadgeType badgeType) {
    // The map step ignores its appList argument, uses the captured list and returns null only to
    // carry the chain on to the main-thread step.
    Observable.just(launchables).observeOn(Schedulers.computation()).map(appList -> {
      onLaunchablesChanged(launchables, badgeType);
      return null;
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
      // Runs on the main thread after the work above is done, and posts only the event for this
      // set.
      BusProvider.getInstance().post(getUpdateEvent(badgeType));
    });
  }

  private Object getUpdateEvent(BadgeType badgeType) {
    return badgeType.equals(BadgeType.DOCK) ? new DockBadgesUpdatedEvent() : new DrawerBadgesUpdatedEvent();
  }

  private void onLaunchablesChanged(List<Launchable> launchables, BadgeType badgeType) {
    updatePackageNames(launchables, badgeType);
    updateBadgeColorIfNecessary(launchables);
    updateBadgeMap(badgeType);
  }

  private void updatePackageNames(List<Launchable> launchables, BadgeType badgeType) {
    List<String> appList = getPackageNames(badgeType);

    appList.clear();

    for (Launchable launchable : launchables) {
      // Null entries are skipped here and in the color step.
      if (launchable != null) {
        appList.add(launchable.packageName);
      }
    }
  }

  private List<String> getPackageNames(BadgeType badgeType) {
    return badgeType.equals(BadgeType.DOCK) ? dockApps : drawerApps;
  }

  private void updateBadgeColorIfNecessary(List<Launchable> launchables) {
    for(Launchable launchable : launchables) {
      if (launchable != null) {
        if (badgeColors.get(launchable.packageName) == null) {
          // Add package to map so we don't try again
          badgeColors.put(launchable.packageName, Color.WHITE);

          // Palette generation is synchronous and decodes the icon bitmap, which is why this path
          // runs off the main thread.
          Palette palette = Palette.from(iconLoader.getBitmap(launchable)).generate();
          int color = extractBadgeColor(palette);
          badgeColors.put(launchable.packageName, color);
        }
      }
    }
  }

  private int extractBadgeColor(Palette palette) {
    // Each getter's default is the previous result, so the fallback order is vibrant, then
    // dominant, then light vibrant, then light gray.
    int color = palette.getLightVibrantColor(Color.LTGRAY);
    int dominantColor = palette.getDominantColor(color);
    int vibrantColor = palette.getVibrantColor(dominantColor);

    float[] hsl = new float[] { 0f, 0f, 0f };
    ColorUtils.colorToHSL(vibrantColor, hsl);

    // Cap saturation at 0.8
    if (hsl[1] > 0.8f) {
      hsl[1] = 0.8f;
    }

    // Keep lightness at 0.75 or above
    if (hsl[2] < .75f) {
      hsl[2] = 0.75f;
    }

    // Hue is kept; for example HSL (200°, 0.95, 0.40) becomes (200°, 0.8, 0.75), a pale blue. A
    // color that comes out pure white is treated as missing and gives no badge.
    return ColorUtils.HSLToColor(hsl);
  }

  private void updateBadgeMap(BadgeType badgeType) {
    Map<String, Badge> badgeMap = getBadgeMap(badgeType);
    List<String> appList = getPackageNames(badgeType);

    // Rebuilt from scratch so apps that lost their notifications or left the set disappear.
    badgeMap.clear();

    for(String app: appList) {
      int badgeCount = getBadgeCount(app);
      Integer badgeColor = badgeColors.get(app);

      // For example, an app with two counted notifications and a finished color gets Badge(color,
      // 2); the WHITE placeholder keeps it hidden until extraction ends.
      if (badgeCount > 0 && badgeColor != null && badgeColor != Color.WHITE) {
        badgeMap.put(app, new Badge(badgeColor, badgeCount));
      }
    }
  }

  private Map<String, Badge> getBadgeMap(BadgeType badgeType) {
    return badgeType.equals(BadgeType.DOCK) ? dockBadgesMap : drawerBadgesMap;
  }

  // Gets the number of badges for a specific package name
  private int getBadgeCount(String packageName) {
    // Scans every current notification for each app, so a map rebuild costs apps times
    // notifications.
    int count = 0;

    for (BadgeNotification notification: currentNotifications.values()) {
      if (notification.packageName.equals(packageName) ) {
        count++;
      }
    }

    return count;
  }

  private enum BadgeType { DOCK, DRAWER }
}
