package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.TodoDao;
import com.renlenix.asap.model.TodoList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class TodoDialog extends DialogFragment {

    @BindView(R.id.edit_text)
    EditText mEditText;

    @Inject
    ThemeManager mThemeManager;

    private TodoDao mTodoDao;

    private TodoList mTodoList;

    /**
     * Set only when arguments are present; it drives the dialog title and the positive-button
     * label.
     */
    private boolean isEditing = false;

    @Inject
    SharedPreferences mPrefs;

    public TodoDialog() {
        // Required empty public constructor
    }

    public static final String EXTRA_TODO_LIST = "extra_todo_list";


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);
        View view = View.inflate(getActivity(), R.layout.dialog_todo, null);
        // Binding must follow inflation and precede any use of mEditText below, which is null
        // until then.
        ButterKnife.bind(this, view);

        mTodoDao = new TodoDao();
        mTodoList = new TodoList();

        if (getArguments() != null) {
            mTodoList = (TodoList) getArguments().getSerializable(EXTRA_TODO_LIST);
            isEditing = true;
            mEditText.setText(mTodoList.title);
        }
        // Moves the cursor to the end of the pre-filled title; for a new list the text is empty
        // and the cursor sits at 0.
        mEditText.setSelection(mEditText.getText().length());

        String title = isEditing ? getResources().getString(R.string.edit_todo_list) :
                getResources().getString(R.string.new_todo_list);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());
        builder.setTitle(title);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, (dialog, which) ->  dismiss());
        builder.setPositiveButton(isEditing ? R.string.save : R.string.create, (dialog, which) -> {
            String inputText = mEditText.getText().toString().trim();
            // Empty or whitespace-only input is replaced by the new_todo_list_title format applied
            // to today's date in "MMM d" form, which is an abbreviated month and day in the
            // default locale.
            if (TextUtils.isEmpty(inputText)) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                DateFormat df = new SimpleDateFormat("MMM d", Locale.getDefault());
                String formattedDate = df.format(c.getTime());
                inputText = String.format(getResources().getString(R.string.new_todo_list_title),
                        formattedDate);
            }
            mTodoList.title = inputText;
            TodoList todo = mTodoDao.saveOrUpdateTodoList(mTodoList);
            saveSelectedTodoListId(todo.id);
        });
        final AlertDialog alertDialog = builder.create();

        // Registered after create() so the lambda can reach alertDialog's window.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            int orientation = getResources().getConfiguration().orientation;
            if (hasFocus &&
                    (isTablet || orientation == Configuration.ORIENTATION_PORTRAIT)) {
                // On phones in landscape, the keyboard is left to the window's default soft input
                // behaviour.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        return alertDialog;
    }

    /**
     * Stores the id under a literal key using apply(), so the write finishes asynchronously.
     */
    private void saveSelectedTodoListId(long id) {
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putLong("pref_selected_todo_id", id);
        prefsEditor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
