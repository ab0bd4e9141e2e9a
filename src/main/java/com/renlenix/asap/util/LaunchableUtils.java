/*
 * Builds Launchable objects from the PackageManager and uses intent resolution to choose default
 * apps. resolve is the shared step. getDefaultLaunchables runs each default intent through it and
 * keeps one launch activity per package. initDock stores the first dock_columns of those once and
 * marks a preference so later runs skip it. getCleanIntent uses resolve to turn an implicit intent
 * into a launchable one. The two createLaunchable overloads hand off to LaunchableFactory, which
 * the constructor initialises first.
 */
package com.renlenix.asap.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.model.Launchable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Creates Launchables from the PackageManager, seeds the dock and opens the system screens for an
 * app.
 */
public class LaunchableUtils {

    /**
     * Preference key recording that initDock has already written the dock, so the user's later
     * dock changes are not overwritten on a later start.
     */
    private static final String PREF_DOCK_INITIALIZED = "pref_dock_initialized";

    /**
     * Kinds of app offered by default, in order: the dock takes the first ones it can resolve,
     * the dock drawer is filled up with the rest.
     */
    private static final Intent[] DEFAULT_APP_INTENTS = {
            new Intent(Intent.ACTION_DIAL),
            mainIntent(Intent.CATEGORY_APP_MESSAGING),
            mainIntent(Intent.CATEGORY_APP_BROWSER),
            new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA),
            mainIntent(Intent.CATEGORY_APP_EMAIL),
            mainIntent(Intent.CATEGORY_APP_CONTACTS),
            mainIntent(Intent.CATEGORY_APP_CALENDAR),
            mainIntent(Intent.CATEGORY_APP_GALLERY),
            mainIntent(Intent.CATEGORY_APP_MAPS),
            mainIntent(Intent.CATEGORY_APP_MUSIC),
            new Intent(AlarmClock.ACTION_SHOW_ALARMS),
            mainIntent(Intent.CATEGORY_APP_CALCULATOR),
            new Intent(Settings.ACTION_SETTINGS)
    };

    /**
     * Used to read the dock_columns resource in initDock.
     */
    private final Application mApplication;

    @Inject
    PackageManager mPackageManager;

    @Inject
    SharedPreferences mPrefs;

    /**
     * LaunchableFactory.init runs before field injection, and both must finish before either
     * createLaunchable overload or any PackageManager call is used.
     */
    public LaunchableUtils(Application application) {
        mApplication = application;
        LaunchableFactory.init(application);
        AsapApplication.getAppComponent().inject(this);
    }

    /**
     * Apps declare these categories on their main activity, so ACTION_MAIN plus a category finds,
     * for example, the browser's entry point.
     */
    private static Intent mainIntent(String category) {
        return new Intent(Intent.ACTION_MAIN).addCategory(category);
    }

    /**
     * The exact component if it resolves, else the package's launch activity, else null.
     */
    public Launchable createLaunchable(String packageName, String activityName) {
        return LaunchableFactory.getInstance().createLaunchable(packageName, activityName);
    }

    /**
     * The package's launch activity, or null when it has none.
     */
    public Launchable createLaunchable(String packageName) {
        return LaunchableFactory.getInstance().createLaunchable(packageName);
    }

    /**
     * Every launcher activity, sorted by label. Each call builds a new ArrayList of new
     * Launchables (id -1), as callers change and save them.
     */
    public Observable<List<Launchable>> getLaunchableListObservable(PackageManager packageManager) {
        // fromCallable defers the query to subscription time, so each subscriber triggers a fresh
        // scan on whatever scheduler it subscribes on.
        return Observable.fromCallable(() -> {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<Launchable> launchables = new ArrayList<>();
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
                launchables.add(new Launchable(resolveInfo, packageManager));
            }
            Collator collator = Collator.getInstance();
            // Collator sorts by the locale's rules rather than by char code, so accented and
            // mixed-case labels fall where users expect.
            Collections.sort(launchables, (l1, l2) -> collator.compare(l1.label, l2.label));
            return launchables;
        });
    }

    /**
     * The installed apps for DEFAULT_APP_INTENTS, one per package, in that order.
     */
    public List<Launchable> getDefaultLaunchables() {
        List<Launchable> launchables = new ArrayList<>();
        for (Intent intent : DEFAULT_APP_INTENTS) {
            ResolveInfo resolveInfo = resolve(intent);
            if (resolveInfo != null) {
                // The resolved activity need not be the launcher entry; a dialer resolves for
                // ACTION_DIAL, for example. So the package's launch activity is used instead.
                Launchable launchable = createLaunchable(resolveInfo.activityInfo.packageName);
                // The duplicate check relies on Launchable's equals. When one app handles several
                // intents, say dial and contacts, only its first appearance keeps a place.
                if (launchable != null && !launchables.contains(launchable)) {
                    launchables.add(launchable);
                }
            }
        }
        return launchables;
    }

    /**
     * The default handler of the intent; when there is none (or only the chooser), the first
     * match.
     */
    private ResolveInfo resolve(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT, the
        // ones an implicit startActivity can reach.
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When several apps match and none is the default, resolveActivity answers with the system
        // chooser from package "android", which is treated as no answer.
        if (resolveInfo == null || "android".equals(resolveInfo.activityInfo.packageName)) {
            List<ResolveInfo> matches = mPackageManager.queryIntentActivities(intent, 0);
            // queryIntentActivities returns an empty list when nothing matches, so this is how "no
            // app at all" becomes null.
            resolveInfo = matches.isEmpty() ? null : matches.get(0);
        }
        return resolveInfo;
    }

    /**
     * Launch intent of the app that handles the implicit intent (e.g. the clock app for
     * ACTION_SET_ALARM), or an explicit copy of it when that app has no launcher entry; null when
     * nothing handles it.
     */
    public Intent getCleanIntent(Intent intent) {
        ResolveInfo resolveInfo = resolve(intent);
        if (resolveInfo == null) {
            return null;
        }
        // Preferring the launch intent opens the app at its usual entry point rather than the
        // specific screen the intent named.
        Intent launchIntent = mPackageManager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
        if (launchIntent != null) {
            return launchIntent;
        }
        // The copy keeps the original action, data and extras and only pins the component, so it
        // starts that exact activity without resolution.
        return new Intent(intent).setComponent(
                new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
    }

    /**
     * On first run fills the dock slots (type 0, positions 0..) with the first default apps.
     */
    public void initDock() {
        if (mPrefs.getBoolean(PREF_DOCK_INITIALIZED, false)) {
            return;
        }
        // The slot count comes from resources: with 5 columns and 8 resolved defaults, only the
        // first 5 are saved, at positions 0 to 4.
        int columns = mApplication.getResources().getInteger(R.integer.dock_columns);
        List<Launchable> defaults = getDefaultLaunchables();
        LaunchablesDao launchablesDao = new LaunchablesDao();
        for (int i = 0; i < columns && i < defaults.size(); i++) {
            Launchable launchable = defaults.get(i);
            launchable.type = Launchable.TYPE_DOCK;
            launchable.position = i;
            // Every default is saved before the flag is set; if a save throws, the flag stays
            // unset and the next call tries again.
            launchablesDao.saveOrUpdateLaunchable(launchable);
        }
        // apply writes to disk asynchronously but updates the in-memory value at once, so a second
        // call in the same process already sees true.
        mPrefs.edit().putBoolean(PREF_DOCK_INITIALIZED, true).apply();
    }

    public void launchApplicationInfo(Activity activity, Launchable launchable) {
        // Opens the system App info screen; this settings action expects a "package:" URI holding
        // the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", launchable.packageName, null));
        LaunchUtils.startIntent(activity, intent);
    }

    public void uninstallApplication(Activity activity, Launchable launchable) {
        // The system uninstaller asks the user to confirm; no launchable record is removed here.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,
                Uri.fromParts("package", launchable.packageName, null));
        LaunchUtils.startIntent(activity, intent);
    }
}
