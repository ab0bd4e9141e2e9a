/*
 * Stores and reads the id of the selected to-do list under one key in the default shared
 * preferences; a read before any save returns the -1 default.
 */
package com.renlenix.asap.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preference Manager for ASAP Application
 *
 */
public class PrefManager {

	public static void saveSelectedTodoList(long todoListId, Context context) {
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// apply updates the in-memory preferences at once, so a following read sees the new id.
		editor.putLong(PREF_SELECTED_TODO_ID, todoListId);
		editor.apply();
	}

	public static long getSelectedToDoListId(Context context) {
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getLong(PREF_SELECTED_TODO_ID, -1); // TODO invalid id
	}

    public static final String PREF_SELECTED_TODO_ID = "pref_selected_todo_id";
}
