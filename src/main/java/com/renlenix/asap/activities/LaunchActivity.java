/*
 * Checks which app resolves the home intent and either forwards to it or explains how to change
 * it. onCreate injects dependencies and asks getCurrentLauncher for the resolved home activity.
 * From that it derives a display name and whether the activity belongs to this app's package, then
 * calls openCurrentLauncher or showDialog.
 */
package com.renlenix.asap.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.api.theme.ThemeManager;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Opens the home screen if ASAP is the default launcher. Otherwise shows a dialog naming the
 * current default launcher, with a button that opens the home settings.
 */
public class LaunchActivity extends AppCompatActivity {

    @Inject PackageManager mPackageManager;
    @Inject ThemeManager mThemeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Injection runs before super.onCreate, so mPackageManager and mThemeManager are set
        // before anything below uses them.
        AsapApplication.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(true);

        // When nothing resolves, these defaults stand: the app is not treated as default, and the
        // empty name selects the no-default message.
        boolean isAsapDefault = false;
        String launcherName = "";
        ResolveInfo currentLauncher = getCurrentLauncher();

        if (currentLauncher != null) {
            String currentLauncherPackageName = currentLauncher.activityInfo.packageName;

            // A result from the "android" package is the system chooser, not a chosen launcher. No
            // name is loaded in that case, so the no-default message is shown.
            if (!currentLauncherPackageName.equals("android")) {
                launcherName = currentLauncher.activityInfo.loadLabel(mPackageManager).toString();
            }

            isAsapDefault = getPackageName().equals(currentLauncherPackageName);
        }

        if (!isAsapDefault) {
            showDialog(launcherName);
        } else {
            openCurrentLauncher();
        }
    }

    private void showDialog(String launcherName) {
        String message = launcherName +
                " is currently your default launcher. To use ASAP Launcher, select it from" +
                " Settings > Home.";

        if (TextUtils.isEmpty(launcherName)) {
            message = "You do not have a default launcher currently. To use ASAP Launcher, select" +
                    " it from Settings > Home.";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, mThemeManager.getDialogTheme());
        builder.setTitle("ASAP Launcher");
        builder.setMessage(message);
        // ACTION_HOME_SETTINGS may have no handler on some devices, and the catch then opens the
        // general settings screen. Both intents start in a new task.
        builder.setPositiveButton("Settings", (dialog, which) -> {
            try {
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                Timber.w("Could not open home settings => opening system settings");
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        });
        // Closing the dialog in any way, including back or a tap outside, finishes the activity,
        // so it does not stay open without its dialog.
        builder.setOnDismissListener(dialog -> finish());
        builder.setNegativeButton("Cancel", (dialog, which) -> finish());
        builder.show();
    }

    private void openCurrentLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the activity the system would pick for a home intent. It returns null when nothing
     * resolves or the result has no activityInfo, so onCreate never dereferences a missing
     * activityInfo.
     */
    private ResolveInfo getCurrentLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);

        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }

        return resolveInfo;
    }
}
