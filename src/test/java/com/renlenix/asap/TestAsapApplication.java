/*
 * Prepares process-wide state in a fixed order before AsapApplication.onCreate runs. First static
 * singletons are reset by reflection, then the Rx scheduler hooks are installed, then fake
 * packages are registered with the shadow package manager so that anything queried during startup
 * finds them. install is public so tests can add an app later. Each call gives a package one
 * exported launcher activity, plus either an extra category on that filter or a separate action
 * filter, depending on the role string.
 */
package com.renlenix.asap;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.renlenix.asap.bus.BusProvider;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it, on a phone with a few apps installed before the launcher starts.
 * Robolectric builds a new Application for each test in one process, while Picasso keeps its
 * singleton in a static field and refuses a second one: this clears it first, and empties Otto's
 * bus. Work the app puts on Schedulers.io() runs at once, so each test sees its result without
 * waiting. Work on Schedulers.computation() runs on this app's own threads, dropped when the next
 * test's app starts: a launch that an earlier test saves three seconds late cannot land in the next
 * test's database.
 */
public class TestAsapApplication extends AsapApplication {
    /**
     * Static so the next Application can shut down the previous test's pool; each Application
     * creates one pool.
     */
    private static ExecutorService sComputation;

    /** Package, label and the action or category that makes it a default dock app. */
    public static final String[][] APPS = {
            {"com.example.phone", "Phone", Intent.ACTION_DIAL},
            {"com.example.messages", "Messages", Intent.CATEGORY_APP_MESSAGING},
            {"com.example.browser", "Browser", Intent.CATEGORY_APP_BROWSER},
            {"com.example.clock", "Clock", "android.intent.action.SET_ALARM"},
            {"com.example.notes", "Notes", null},
    };

    @Override
    public void onCreate() {
        try {
            // The fields are looked up by their private names: singleton in Picasso, and
            // handlersByType and producersByType in Bus. If a field is not found, getDeclaredField
            // throws and onCreate fails with IllegalStateException.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // The field is static, so the target is null; clearing it lets this Application's
            // Picasso be set up again.
            singleton.set(null, null);
            // Otto's one bus outlives the test too: drop what the last test's app registered on it.
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field registered = Bus.class.getDeclaredField(name);
                registered.setAccessible(true);
                ((Map<?, ?>) registered.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every request for Schedulers.io() now gets the immediate scheduler, so io work runs on
        // the subscribing thread before subscribe returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        if (sComputation != null) {
            // shutdownNow interrupts the last test's running computation tasks and drops its
            // queued ones.
            sComputation.shutdownNow();
        }
        // A cached pool starts a thread for each concurrent task and reuses idle ones, so
        // computation work never waits behind a long task.
        sComputation = Executors.newCachedThreadPool();
        Scheduler computation = Schedulers.from(sComputation);
        // The hook ignores the default scheduler passed in and always returns this pool's
        // scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> computation);
        // Done before super.onCreate, so anything the app queries while starting sees all five
        // apps.
        for (String[] app : APPS) {
            install(app[0], app[1], app[2]);
        }
        super.onCreate();
    }

    public static ComponentName install(String packageName, String label, String role) {
        ShadowPackageManager packageManager = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        // Each package gets one activity named after it, for example
        // com.example.clock.MainActivity.
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        // A non-localized label needs no resources, so loading the label returns it as is, for
        // example Clock.
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.enabled = true;
        // The activity shares the package's ApplicationInfo, so both lookups report the same label
        // and enabled state.
        activity.applicationInfo = packageInfo.applicationInfo;
        packageManager.installPackage(packageInfo);
        packageManager.addOrUpdateActivity(activity);

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // CATEGORY_DEFAULT lets implicit intents match this filter too. A category role is added
        // to the same filter, so Browser also matches ACTION_MAIN with CATEGORY_APP_BROWSER.
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        if (role != null && role.startsWith("android.intent.category")) {
            launcher.addCategory(role);
        }
        packageManager.addIntentFilterForActivity(component, launcher);
        // An action role gets its own filter, so Phone answers ACTION_DIAL and Clock answers
        // SET_ALARM. A null role, as for Notes, adds neither and leaves only the launcher filter.
        if (role != null && role.startsWith("android.intent.action")) {
            IntentFilter action = new IntentFilter(role);
            action.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(component, action);
        }
        return component;
    }
}
