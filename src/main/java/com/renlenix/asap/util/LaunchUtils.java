/*
 * Launches activities with an opening animation and reports failures to the user. The two-argument
 * startIntent uses a fixed custom animation and handles only a missing activity. The view-based
 * overloads all end in the six-argument form. That form can first check that some activity
 * resolves the intent, then animates from the tapped view and turns any launch exception into a
 * toast and a log entry.
 */
package com.renlenix.asap.util;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlenix.asap.R;

import java.util.List;

import timber.log.Timber;

public class LaunchUtils {

    public static void startIntent(Context context, Intent intent) {
        try {
            // Only ActivityNotFoundException is caught here; any other exception reaches the
            // caller.
            Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.task_open_enter, R.anim.no_anim).toBundle();
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.unable_to_open_activity, Toast.LENGTH_SHORT).show();
            Timber.w("Unable to open activity");
        }
    }

    /**
     * Start an intent without checking that it can be handled and without any errors
     */
    public static boolean startIntent(
            @NonNull Context context,
            @NonNull Intent launchIntent,
            @NonNull View view
    ) {
        // Passing no PackageManager is fine here because checkCanHandle is false.
        return startIntent(context, launchIntent, view, null, false, null);
    }

    /**
     * Start an intent without checking that it can be handled
     */
    public static boolean startIntent(
            @NonNull Context context,
            @NonNull Intent launchIntent,
            @NonNull View view,
            @Nullable String errorText
    ) {
        return startIntent(context, launchIntent, view, errorText, false, null);
    }

    /**
     * Contains the logic for starting an intent
     *
     * @return always false
     */
    @SuppressLint("NewApi")
    public static boolean startIntent(
            @NonNull Context context,
            @NonNull Intent launchIntent,
            @NonNull View view,
            @Nullable String errorText,
            boolean checkCanHandle,
            @Nullable PackageManager pm
    ) {
        // Changes the caller's intent; a new task flag allows launching from a context that is not
        // an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If checkCanHandle is true and pm is null, canHandleIntent catches the null dereference
        // and returns false, so the error is shown.
        if (checkCanHandle && !canHandleIntent(launchIntent, pm)) {
            displayError(context, errorText);
            return false;
        }

        try {
            ActivityOptions opts = null;
            // The clip reveal animation needs API 23, which is why NewApi is suppressed on this
            // method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int centerX = 0;
                int centerY = 0;

                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable != null) {
                        // Reveal from the drawable's area instead of the whole view
                        Rect bounds = drawable.getBounds();
                        // Centres the drawable's rectangle horizontally in the view and starts it
                        // at the top padding; a 200px wide view with a 120px drawable gives a left
                        // offset of 40.
                        centerX = (width - bounds.width()) / 2;
                        centerY = view.getPaddingTop();
                        width = bounds.width();
                        height = bounds.height();
                    }
                }

                opts = ActivityOptions.makeClipRevealAnimation(view,
                        centerX, centerY, width, height);
            } else {
                opts = ActivityOptions.makeCustomAnimation(context, R.anim.task_open_enter, R.anim.no_anim);
            }

            Bundle optBundle = (opts != null) ? opts.toBundle() : null;
            context.startActivity(launchIntent, optBundle);
        } catch (Exception e) {
            // Any exception from building the options or starting the activity ends up here.
            displayError(context, errorText);
        }
        return false;
    }

    private static void displayError(Context context, String errorText) {
        // Shows a toast only for non-empty text, but always logs.
        if (!TextUtils.isEmpty(errorText)) {
            Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
        }
        Timber.w(errorText);
    }

    private static boolean canHandleIntent(Intent intent, PackageManager pm) {
        try {
            // Flags of 0 do not limit results to default-category activities, so any activity that
            // resolves the intent counts.
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
            if (apps.size() > 0) return true;

        } catch (Exception e) {
            Timber.d(e, "Unable to open intent");
        }
        return false;
    }

    /**
     * True from API 21 upward.
     */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
