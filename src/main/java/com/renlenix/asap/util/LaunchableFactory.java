package com.renlenix.asap.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.renlenix.asap.model.Launchable;

import java.util.List;

/**
 * Factory for instantiating launchable apps.
 */
public class LaunchableFactory {

    private PackageManager mPackageManager;
    /**
     * This is null until init runs, and getInstance returns it without checking. init must
     * therefore be called before any use.
     */
    private static LaunchableFactory sInstance;

    public static void init(Context applicationContext) {
        // Only the PackageManager is kept, so the factory holds no reference to the passed
        // Context. Calling init again replaces the instance.
        sInstance = new LaunchableFactory(applicationContext.getPackageManager());
    }

    public static LaunchableFactory getInstance() {
        return sInstance;
    }

    private LaunchableFactory(PackageManager packageManager) {
        mPackageManager = packageManager;
    }

    /**
     * Creates a launchable based on the passed Intent.
     */
    public Launchable createLaunchable(Intent intent) {
        // A null intent, or one that matches no activity, yields null.
        if (intent != null) {
            List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(intent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // When several activities match, the first ResolveInfo is used, in the order
                // PackageManager returns them.
                ResolveInfo resolveInfo = resolveInfos.get(0);
                return new Launchable(resolveInfo, mPackageManager);
            }
        }
        return null;
    }

    /**
     * Creates a launchable for the exact component passed.
     */
    public Launchable createLaunchable(String pkgName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, className));
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
        if (resolveInfo != null) {
            return new Launchable(resolveInfo, mPackageManager);
        } else {
            // If the exact component does not resolve, fall back to the package's launch activity.
            // That fallback can still return null.
            return createLaunchable(pkgName);
        }
    }

    /**
     * Creates a launchable for the passed package.
     * If the same package has more than one activity, then the first one will be taken.
     */
    public Launchable createLaunchable(String pkgName) {
        // A package with no launcher activity gives a null intent, and this method then returns
        // null.
        Intent launchIntent = mPackageManager.getLaunchIntentForPackage(pkgName);
        if (launchIntent != null) {
            ResolveInfo resolveInfo = mPackageManager.resolveActivity(launchIntent, 0);
            if (resolveInfo != null) {
                return new Launchable(resolveInfo, mPackageManager);
            }
        }
        return null;
    }

}
