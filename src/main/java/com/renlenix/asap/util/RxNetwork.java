/*
 * Wraps the connectivity broadcast in an Observable. Each subscription registers its own receiver
 * on the application context. Every broadcast is mapped to CONNECTED or NOT_CONNECTED through
 * NetworkUtils.
 */
package com.renlenix.asap.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Connectivity changes as an Observable.
 */
public class RxNetwork {

    public enum State {
        CONNECTED,
        NOT_CONNECTED
    }

    /**
     * Emits the current state at once (the broadcast is sticky) and again on every connectivity
     * broadcast, until unsubscribed.
     */
    public static Observable<State> stream(Context context) {
        // Registering on the application context keeps the receiver from holding the caller, which
        // may be an activity.
        final Context appContext = context.getApplicationContext();
        return Observable.create(subscriber -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The broadcast's extras are ignored and the state is read fresh, so
                    // consecutive broadcasts can emit the same state twice.
                    subscriber.onNext(NetworkUtils.isNetworkAvailable(c) ? State.CONNECTED : State.NOT_CONNECTED);
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Unsubscribing runs this and unregisters the receiver; without it the receiver would
            // keep firing for the life of the app.
            subscriber.add(Subscriptions.create(() -> appContext.unregisterReceiver(receiver)));
        });
    }
}
