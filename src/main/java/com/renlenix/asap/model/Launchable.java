/*
 * Represents a launcher entry for one activity of an installed app, built from a PackageManager
 * ResolveInfo or copied from another instance. It can start that activity, record the launch
 * through Launch, and save or delete itself through LaunchablesDao on a background scheduler.
 * Equality and hashing use only the package name and the label. Two entries for different
 * activities with the same package and label therefore count as the same.
 */
package com.renlenix.asap.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.util.LaunchUtils;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class Launchable implements Serializable
{
    /**
     * These four constants are the values defined for the type field.
     */
    public static final int TYPE_DOCK = 0;

    public static final int TYPE_DOCK_DRAWER_HIDDEN = 1;

    public static final int TYPE_DOCK_DRAWER_PINNED = 2;

    public static final int TYPE_APP_DRAWER_HIDDEN = 3;

    public String packageName;

    public String activityName;

    public int type;

    public String label;

    /**
     * Stays -1 until an id is assigned.
     */
    public long id = -1;

    /**
     * Derived from the package and activity names, so it exists without a database row and is the
     * same each time for the same component.
     */
    public long nonDbId;

    public boolean pinned = false;

    public int position;

    public Launchable(ResolveInfo resolveInfo, PackageManager pm)
    {
        ActivityInfo act = resolveInfo.activityInfo;
        this.packageName = act.applicationInfo.packageName;
        this.activityName = act.name;
        // The value is the String.hashCode of the two names joined together. For example, "com.a"
        // and "com.a.Main" hash the single string "com.a.com.a.Main".
        this.nonDbId = (packageName + activityName).hashCode();

        this.label = resolveInfo.loadLabel(pm).toString();
    }

    // Copies fields except for nonDbId
    public Launchable(Launchable source)
    {
        // nonDbId is not copied, so in the copy it keeps the long default of 0.
        this.id = source.id;
        this.type = source.type;
        this.position = source.position;
        this.packageName = source.packageName;
        this.activityName = source.activityName;
        this.label = source.label;
        this.pinned = source.pinned;
    }

    /**
     * Targets exactly this component with the launcher action and category. NEW_TASK allows
     * starting it from any context, and RESET_TASK_IF_NEEDED lets the system treat the start as a
     * fresh launch of an existing task, as a home screen does.
     */
    private Intent createIntent()
    {
        final Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        intent.setComponent(new ComponentName(packageName, activityName));

        return intent;
    }

    public ComponentName getComponentName()
    {
        return new ComponentName(packageName, activityName);
    }

    /**
     * Starts the activity through LaunchUtils, passing the snapshot view along, then records the
     * launch asynchronously through Launch.
     */
    public void launch(Activity activity, View snapshot)
    {
        final Intent intent = createIntent();

        if (intent == null)
        {
            Timber.w("Unable to launch activity: %s, %s", packageName, activityName);
            return;
        }

        LaunchUtils.startIntent(activity, intent, snapshot);

        Launch.asyncSaveLaunch(this);
    }

    public void asyncSaveOrUpdate()
    {
        // map returns null because only the save matters; RxJava 1 accepts null items. subscribeOn
        // moves the DAO call onto the IO scheduler.
        Observable.just(this)
                .map(s ->
                {
                    LaunchablesDao launchableDao = new LaunchablesDao();
                    launchableDao.saveOrUpdateLaunchable(s);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void asyncDelete()
    {
        Observable.just(this)
                .map(s ->
                {
                    LaunchablesDao launchableDao = new LaunchablesDao();
                    launchableDao.remove(s);
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Launchable))
        {
            return false;
        }

        Launchable launchable = (Launchable) o;

        // Compares packageName and then label, treating two nulls as equal. activityName, id, type
        // and position play no part.
        return (packageName != null ?
                packageName.equals(launchable.packageName) : launchable.packageName == null)
                && (label != null ?
                        label.equals(launchable.label) : launchable.label == null);
    }

    @Override
    public int hashCode()
    {
        int result = packageName != null ? packageName.hashCode() : 0;
        // Combines the two fields used by equals with the usual multiplier of 31, so equal entries
        // always hash alike.
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "Launchable{" +
                "activityName='" + activityName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", type=" + type +
                ", id=" + id +
                '}';
    }

}
