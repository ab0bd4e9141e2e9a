/*
 * Keeps the currently selected icon pack up to date and tells registered listeners whenever it
 * changes. The constructor injects dependencies and starts three sources: a package broadcast
 * receiver, a stream of the pref_icon_pack preference, and a stream of all stored custom icon
 * mappings. Loading and mapping work runs on io threads, while mCurrentIconPack is assigned and
 * listeners are notified on the main thread. mAllMappings is shared by the two streams, so a newly
 * selected pack picks up custom mappings already read, and tearDown must be called to release the
 * receiver and both subscriptions.
 */
package com.renlenix.asap.util.iconpacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.db.dao.CustomIconMappingsDao;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.model.CustomIconMapping;
import com.renlenix.asap.util.CloseUtils;
import com.renlenix.asap.util.RxUtils;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IconPackManager {
    private BroadcastReceiver mPackageBroadcastReceiver;
    private Subscription mIconPackPreferenceSubscription;
    private Subscription mCustomIconMappingsSubscription;

    private List<CurrentIconPackChangedListener> mCurrentIconPackChangedListeners = new ArrayList<>();
    private Context mContext;
    private IconPack mCurrentIconPack = null;
    /**
     * Last full list read from the database, written on an io thread and read when a new pack is
     * loaded.
     */
    private List<CustomIconMapping> mAllMappings = new ArrayList<>();

    @Inject
    PackageManager mPackageManager;
    @Inject
    IconPackFactory mIconPackFactory;
    @Inject
    RxSharedPreferences mRxPrefs;
    @Inject
    SharedPreferences mPrefs;

    public IconPackManager(Context context) {
        // Injection comes first because the listeners started below use the injected preferences
        // and factory.
        AsapApplication.getAppComponent().inject(this);
        mContext = context;

        listenToPackageChanges();
        listenToSelectedIconPackChanges();
        listenToCustomIconMappingChanges();
    }

    public IconPack getCurrentIconPack() {
        return mCurrentIconPack;
    }

    private void listenToCustomIconMappingChanges() {
        CustomIconMappingsDao dao = new CustomIconMappingsDao();
        // Each emission runs a fresh query and reads its cursor, closing the cursor even when
        // extraction throws.
        mCustomIconMappingsSubscription = dao.getAllMappings()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(query -> {
                    Cursor cursor = query.run();
                    try {
                        return dao.extractMappingsFromCursor(cursor);
                    } finally {
                        CloseUtils.close(cursor);
                    }
                })
                .doOnNext(allMappings -> mAllMappings = allMappings)
                .filter(customIconMappings -> mCurrentIconPack != null)
                .map(customIconMappings -> calculateCurrentIconPackMappings(mCurrentIconPack, customIconMappings))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mappings -> {
                    // Replaces the custom map of the pack that is current at this moment, then
                    // notifies listeners.
                    mCurrentIconPack.customMappings = mappings;
                    notifyCurrentIconPackChanged();
                });
    }

    private void listenToPackageChanges() {
        mPackageBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only removal of the currently selected pack acts here, not the removal that is
                // part of its update. Clearing "pref_icon_pack" makes the preference stream emit
                // its empty default, which sets the current pack to null. Changed and replaced
                // broadcasts are received but ignored. For "package:com.example", the
                // scheme-specific part is "com.example".
                if (mCurrentIconPack != null && intent.getData() != null) {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    if (mCurrentIconPack.packageName.equals(packageName)
                            && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        SharedPreferences.Editor editor = mPrefs.edit();

                        editor.remove("pref_icon_pack");
                        editor.remove(SettingsFragment.SettingType.ICON_PACK.getKey());

                        editor.apply();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        mContext.registerReceiver(mPackageBroadcastReceiver, filter);
    }

    private void listenToSelectedIconPackChanges() {
        // The empty default means no pack; the preference observable emits the current value on
        // subscribe and again on each change.
        mIconPackPreferenceSubscription = mRxPrefs.getString("pref_icon_pack", "")
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(iconPackPackageName -> {
                    // An empty name or an uninstalled package yields null, which clears the
                    // current pack.
                    IconPack iconPack = null;
                    if (!TextUtils.isEmpty(iconPackPackageName)) {
                        iconPack = mIconPackFactory.createIconPack(iconPackPackageName);
                        if (iconPack != null) {
                            iconPack = mIconPackFactory.load(iconPack);
                        }
                    }

                    return iconPack;
                })
                .map(iconPack -> {
                    if (iconPack != null) {
                        // Uses the cached mAllMappings, which stays empty if the mappings query
                        // has not returned yet.
                        iconPack.customMappings = calculateCurrentIconPackMappings(iconPack, mAllMappings);
                    }

                    return iconPack;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(iconPack -> {
                    mCurrentIconPack = iconPack;
                    notifyCurrentIconPackChanged();
                });
    }

    private Map<String, String> calculateCurrentIconPackMappings(IconPack iconPack,
                                                                 List<CustomIconMapping> allMappings) {
        // Keeps only rows for this pack's package, keyed by component, and a later row for the
        // same component overwrites an earlier one; with rows for packs A and B, only A's rows are
        // kept when A is current.
        Map<String, String> mappings = new HashMap<>();
        if (iconPack != null) {
            for (CustomIconMapping mapping : allMappings) {
                if (iconPack.packageName.equals(mapping.packageName)) {
                    mappings.put(mapping.componentName, mapping.drawableName);
                }
            }
        }

        return mappings;
    }

    private void notifyCurrentIconPackChanged() {
        // The list is iterated directly, so a listener that registers or unregisters during the
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        for (CurrentIconPackChangedListener listener : mCurrentIconPackChangedListeners) {
            listener.onIconPackChanged(mCurrentIconPack);
        }
    }

    public Map<String, IconPack> getAvailableIconPacks() {
        // A TreeMap keyed by package name returns packs sorted by package, and a pack answering
        // both actions appears only once.
        Map<String, IconPack> availableIconPacks = new TreeMap<>();

        // Activities handling either of these launcher theme actions are treated as icon packs.
        String[] actions = {"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"};

        for (String action : actions) {
            Intent intent = new Intent(action);
            List<ResolveInfo> installedIconPacks =
                    mPackageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            for (ResolveInfo installedIconPack : installedIconPacks) {
                IconPack iconPack =
                        mIconPackFactory.createIconPack(installedIconPack.activityInfo.packageName);
                if (iconPack != null) {
                    availableIconPacks.put(iconPack.packageName, iconPack);
                }
            }
        }

        return availableIconPacks;
    }

    public void register(CurrentIconPackChangedListener currentIconPackChangedListener) {
        mCurrentIconPackChangedListeners.add(currentIconPackChangedListener);
    }

    public void unregister(CurrentIconPackChangedListener currentIconPackChangedListener) {
        mCurrentIconPackChangedListeners.remove(currentIconPackChangedListener);
    }

    public void tearDown() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must run only once.
        mContext.unregisterReceiver(mPackageBroadcastReceiver);
        RxUtils.unsubscribe(mIconPackPreferenceSubscription);
        RxUtils.unsubscribe(mCustomIconMappingsSubscription);
    }

    public interface CurrentIconPackChangedListener {
        void onIconPackChanged(IconPack iconPack);
    }
}
