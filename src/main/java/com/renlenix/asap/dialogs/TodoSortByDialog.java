package com.renlenix.asap.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.todo.TodoSortChangedEvent;

import javax.inject.Inject;

public class TodoSortByDialog extends DialogFragment {

    @Inject
    SharedPreferences mPrefs;

    public static final String PREF_TODO_SORT_BY = "pref_todo_sort_by";

    @Inject
    ThemeManager mThemeManager;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        // retrieve the user's selection from prefs
        String selection = mPrefs.getString(PREF_TODO_SORT_BY, String.valueOf(TodoSortBy.CREATED));

        int checkedItem = 0;

        // CREATED is used when nothing is stored; valueOf throws IllegalArgumentException if the
        // stored string is not a constant name.
        switch(TodoSortBy.valueOf(selection)) {
            case ALPHABETICAL:
                checkedItem = 0;
                break;
            case CREATED:
                checkedItem = 1;
                break;
            case PRIORITY:
                checkedItem = 2;
                break;
            case MANUAL:
                // -1 leaves no row checked, so with MANUAL stored any tap, even on the first row,
                // counts as a change.
                checkedItem = -1;
                break;
        }

        final int theme = mThemeManager.getDialogTheme();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        final int checked = checkedItem;
        builder.setTitle(R.string.todo_sort_dialog_title)
                .setSingleChoiceItems(R.array.todo_sort_by, checkedItem, (dialog, which) -> {
                    // only save option if new selection
                    if (which != checked) {
                        saveSortBy(TodoSortBy.values()[which]);
                    }
                    dismiss();
                });

        return builder.create();
    }

    private void saveSortBy(TodoSortBy selection) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREF_TODO_SORT_BY, String.valueOf(selection));
        // apply() writes to disk in the background, but the in-memory value is already updated
        // when the event is posted.
        editor.apply();

        // notify listeners that the sort by option changed so they can update
        BusProvider.getInstance().post(new TodoSortChangedEvent());
    }

    public enum TodoSortBy {
        ALPHABETICAL,
        CREATED,
        PRIORITY,
        MANUAL
    }
}
