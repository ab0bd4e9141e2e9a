/*
 * Models one recorded app launch and schedules its persistence. asyncSaveLaunch hands a Launchable
 * to LaunchesDao after a delay, off the caller's thread.
 */
package com.renlenix.asap.model;

import com.renlenix.asap.db.dao.LaunchesDao;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Launch
{
    public long id;

    public String activityName;

    public String packageName;

    public long time;

    public int count;

    public Launch(long id, String packageName, String activityName, long time, int count)
    {
        this.id = id;
        this.packageName = packageName;
        this.activityName = activityName;
        this.time = time;
        this.count = count;
    }

    public static void asyncSaveLaunch(final Launchable launchable)
    {
        // Waits three seconds, then saves through a fresh LaunchesDao created for each call.
        // RxJava's timed delay runs on its computation scheduler by default, so the save runs on
        // that scheduler, not on the main thread.
        Observable.just(launchable)
                .delay(3, TimeUnit.SECONDS)
                .doOnNext(s ->
                {
                    LaunchesDao launchesDao = new LaunchesDao();
                    launchesDao.saveLaunch(launchable);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

}
