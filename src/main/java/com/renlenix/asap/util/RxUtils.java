/*
 * Ends an Rx subscription without failing on null or repeat calls.
 */
package com.renlenix.asap.util;

import rx.Subscription;

public class RxUtils {

    /**
     * Accepts null, so fields that were never assigned can be passed as they are.
     */
    public static void unsubscribe(Subscription subscription) {
        // An already unsubscribed subscription is skipped, so calling twice is harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
