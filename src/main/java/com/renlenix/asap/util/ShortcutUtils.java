/*
 * Queries a launchable's app shortcuts and turns them into dropdown rows. getShortcuts guards the
 * API level and returns the list as an Object. createShortcutViews takes that Object back and
 * inflates one row per shortcut. Each row, when tapped, starts its shortcut and posts a
 * DropdownMenuHideRequestEvent on the bus. Callers pass the first method's result to the second.
 */
package com.renlenix.asap.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.dropdownmenu.DropdownMenuHideRequestEvent;
import com.renlenix.asap.model.Launchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * App shortcuts through LauncherApps (API 25+). The system answers only while this app is the
 * default launcher; otherwise the list is empty.
 */
public class ShortcutUtils {

    /**
     * Returns a List of ShortcutInfo for the launchable's activity (empty below API 25 or without
     * launcher rights). Typed as Object so callers on older APIs never touch ShortcutInfo.
     */
    public static Object getShortcuts(Context context, Launchable launchable) {
        // N_MR1 is API 25, where LauncherApps shortcut queries begin. Older devices get an empty
        // list and never load queryShortcuts or its ShortcutInfo types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return new ArrayList<>();
        }
        return queryShortcuts(context, launchable);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static List<ShortcutInfo> queryShortcuts(Context context, Launchable launchable) {
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        try {
            // The permission is checked first because getShortcuts throws a SecurityException when
            // the caller is not the shortcut host.
            if (launcherApps != null && launcherApps.hasShortcutHostPermission()) {
                // Limits results to this one activity and to dynamic and manifest shortcuts;
                // shortcuts that are only pinned are not matched.
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                        .setPackage(launchable.packageName)
                        .setActivity(launchable.getComponentName())
                        .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                List<ShortcutInfo> result = launcherApps.getShortcuts(query, Process.myUserHandle());
                if (result != null) {
                    shortcuts.addAll(result);
                }
            }
        } catch (SecurityException | IllegalStateException e) {
            // A SecurityException, or the IllegalStateException thrown while the user is locked,
            // is logged. The list stays empty, since addAll runs only after a successful query.
            Timber.w(e, "Unable to query shortcuts");
        }
        // Manifest shortcuts first, each group by rank.
        Collections.sort(shortcuts, (a, b) -> a.isDeclaredInManifest() != b.isDeclaredInManifest()
                ? (a.isDeclaredInManifest() ? -1 : 1)
                : Integer.compare(a.getRank(), b.getRank()));
        // Example: manifest rank 1, dynamic rank 0 and manifest rank 0 sort to manifest 0,
        // manifest 1, dynamic 0.
        return shortcuts;
    }

    /**
     * One dropdown row per shortcut; a tap starts the shortcut and closes the dropdown. Never
     * returns null.
     */
    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static List<View> createShortcutViews(Context context, Object shortcuts, ViewGroup container) {
        List<View> views = new ArrayList<>();
        // Anything that is not a List yields no rows. The element type is not checked, so the list
        // must hold ShortcutInfo, as getShortcuts provides.
        if (!(shortcuts instanceof List)) {
            return views;
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // densityDpi selects the icon variant sized for this screen.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        for (ShortcutInfo shortcut : (List<ShortcutInfo>) shortcuts) {
            // Inflating against the container with attachToRoot false applies its layout params
            // but leaves adding the row to the caller.
            View row = LayoutInflater.from(context).inflate(R.layout.dropdown_default, container, false);
            ImageView icon = (ImageView) row.findViewById(R.id.dropdown_icon);
            TextView text = (TextView) row.findViewById(R.id.dropdown_text);

            icon.setImageDrawable(launcherApps.getShortcutIconDrawable(shortcut, density));
            text.setText(shortcut.getShortLabel());
            text.setTextColor(ContextCompat.getColor(context, R.color.dropdown_text));

            row.setOnClickListener(v -> {
                // Starting can fail if the shortcut was disabled or removed since the query, or if
                // launcher rights were lost; that is only logged.
                try {
                    launcherApps.startShortcut(shortcut, null, null);
                } catch (RuntimeException e) {
                    Timber.w(e, "Unable to start shortcut");
                }
                // The hide request is posted even when starting failed, so the dropdown always
                // closes after a tap.
                BusProvider.getInstance().post(new DropdownMenuHideRequestEvent());
            });
            views.add(row);
        }
        return views;
    }
}
