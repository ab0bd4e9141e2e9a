/*
 * Starts global search by asking SearchManager for its activity and launching it explicitly,
 * reporting success as a boolean.
 */
package com.renlenix.asap.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SearchUtils {

    /**
     * Opens the system's global search activity. Returns false when there is none or it cannot
     * be started.
     */
    public static boolean showGlobalSearchOverlay(Activity activity) {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        ComponentName globalSearch = searchManager != null ? searchManager.getGlobalSearchActivity() : null;
        if (globalSearch == null) {
            return false;
        }
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        intent.setComponent(globalSearch);
        // NEW_TASK starts search in its own task rather than on top of the caller's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // The component can disappear or refuse callers between lookup and start; either way
            // the caller gets false instead of a crash.
            return false;
        }
    }
}
