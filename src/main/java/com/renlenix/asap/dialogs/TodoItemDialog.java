package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.TodoDao;
import com.renlenix.asap.model.TodoItem;
import com.renlenix.asap.model.TodoList;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeGridLayoutManager;

import javax.inject.Inject;

public class TodoItemDialog extends DialogFragment {

    public static final String EXTRA_TODO_LIST = "extra_todo_list";
    public static final String EXTRA_TODO_ITEM = "extra_todo_item";

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.priority)
    RecyclerView mPriorityRecyclerView;

    @Inject
    ThemeManager mThemeManager;

    private PriorityAdapter mPriorityAdapter;

    /**
     * Priority currently highlighted and saved on confirm; -1 until setPriority runs, which
     * matches no row since getPositionFromPriority(-1) is -2.
     */
    private int mCheckedPriority = -1;

    /**
     * Ends up true only when the arguments carry an existing item; it picks the title and the
     * positive-button label.
     */
    private boolean mIsEditing = true;

    private TodoDao mTodoDao;
    private TodoList mTodoList;
    private TodoItem mTodoItem;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first, because mThemeManager is read when the builder is made below.
        AsapApplication.getAppComponent().inject(this);

        View v = View.inflate(getActivity(), R.layout.dialog_todo_item, null);

        // Binding must happen before mEditText or mPriorityRecyclerView is touched.
        ButterKnife.bind(this, v);

        // one column per priority level
        ErrorFreeGridLayoutManager priorityGridLayout = new ErrorFreeGridLayoutManager(getActivity(), 5);
        mPriorityRecyclerView.setLayoutManager(priorityGridLayout);
        // The adapter has to exist before setPriority is called below, since setPriority calls
        // notifyDataSetChanged on it.
        mPriorityAdapter = new PriorityAdapter();
        mPriorityAdapter.setOnItemClickListener(new RecycleViewOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 maps to priority 1, so tapping the third circle (position 2) selects
                // priority 3 and redraws all five circles.
                setPriority(getPriorityFromPosition(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mPriorityRecyclerView.setAdapter(mPriorityAdapter);

        mTodoDao = new TodoDao();

        if (getArguments() != null) {
            mTodoList = (TodoList) getArguments().getSerializable(EXTRA_TODO_LIST);
            mTodoItem = (TodoItem) getArguments().getSerializable(EXTRA_TODO_ITEM);
            mIsEditing = true;
        }

        if (mTodoItem == null) {
            mIsEditing = false;
            mTodoItem = new TodoItem();
        } else {
            mEditText.setText(mTodoItem.text);
        }
        // Puts the cursor after any existing text, e.g. at index 4 for "milk", or at 0 for a new
        // item.
        mEditText.setSelection(mEditText.getText().length());

        String title;
        if (mIsEditing) {
            title = getResources().getString(R.string.edit_todo_item);
        } else {
            title = getResources().getString(R.string.new_todo_item);
        }

        // Highlights the item's stored priority; if that value lies outside 1 to 5, no circle is
        // highlighted and the value is saved as is unless the user taps a circle.
        setPriority(mTodoItem.priority);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());
        builder.setTitle(title);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        // text for positive button depends on whether editing or adding
        int textId = mIsEditing ? R.string.save : R.string.create;

        // Values go into the item only on confirm, so cancelling leaves mTodoItem unchanged. Text
        // is trimmed: "  milk " is saved as "milk". The list id comes from the arguments, if any.
        builder.setPositiveButton(textId, (dialogInterface, i) -> {
            if (mTodoList != null) {
                mTodoItem.listId = mTodoList.id;
            }
            mTodoItem.text = mEditText.getText().toString().trim();
            mTodoItem.priority = mCheckedPriority;
            mTodoDao.saveOrUpdateTodoItem(mTodoItem);
        });

        // The dialog is created before the focus listener is set so the listener can reach its
        // window.
        final AlertDialog alertDialog = builder.create();

        // The keyboard is forced open on focus only on tablets or in portrait; on a phone in
        // landscape the default soft-input behaviour applies.
        mEditText.setOnFocusChangeListener((v1, hasFocus) -> {
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            boolean showKeyboard = isTablet || isPortrait;
            if (hasFocus && showKeyboard && alertDialog.getWindow() != null) {
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        return alertDialog;
    }

    /**
     * Single place to change the selection: it stores the value and redraws every row, so the old
     * highlight disappears as the new one appears.
     */
    private void setPriority(int priority) {
        mCheckedPriority = priority;
        mPriorityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Inverse of getPriorityFromPosition: priority 1 is position 0, priority 5 is position 4.
     */
    private int getPositionFromPriority(int priority) {
        return priority - 1;
    }

    private int getPriorityFromPosition(int position) {
        return position + 1;
    }

    /**
     * Fixed five-row adapter whose rows read the dialog's mCheckedPriority when bound; as an inner
     * class it reaches the dialog's fields and helpers directly.
     */
    class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.ViewHolder> {

        private RecycleViewOnClickListener mOnClickListener;

        @Override
        public PriorityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_todo_item_priority, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PriorityAdapter.ViewHolder holder, int position) {
            holder.mCircle.setText(String.valueOf(position + 1));
            // With mCheckedPriority 3, only position 2 shows the selected-circle image and
            // white_100 text; every other row hides the image and uses white_50.
            if (position == getPositionFromPriority(mCheckedPriority)) {
                holder.mSelectedCircle.setVisibility(View.VISIBLE);
                holder.mCircle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_100));
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so rows do not shift as the
                // selection moves.
                holder.mSelectedCircle.setVisibility(View.INVISIBLE);
                holder.mCircle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_50));
            }
            // Both views get the same drawable for a position, so each priority keeps its look
            // whether selected or not; getItemCount keeps positions within 0 to 4, so every row
            // matches a case.
            switch (position) {
                case 0:
                    holder.mSelectedCircle.setBackgroundResource(R.drawable.circle_todo_priority_1);
                    holder.mCircle.setBackgroundResource(R.drawable.circle_todo_priority_1);
                    break;
                case 1:
                    holder.mSelectedCircle.setBackgroundResource(R.drawable.circle_todo_priority_2);
                    holder.mCircle.setBackgroundResource(R.drawable.circle_todo_priority_2);
                    break;
                case 2:
                    holder.mSelectedCircle.setBackgroundResource(R.drawable.circle_todo_priority_3);
                    holder.mCircle.setBackgroundResource(R.drawable.circle_todo_priority_3);
                    break;
                case 3:
                    holder.mSelectedCircle.setBackgroundResource(R.drawable.circle_todo_priority_4);
                    holder.mCircle.setBackgroundResource(R.drawable.circle_todo_priority_4);
                    break;
                case 4:
                    holder.mSelectedCircle.setBackgroundResource(R.drawable.circle_todo_priority_5);
                    holder.mCircle.setBackgroundResource(R.drawable.circle_todo_priority_5);
                    break;
            }
        }

        /**
         * Set the callback for item clicks in the RecyclerView.
         */
        public void setOnItemClickListener(RecycleViewOnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public int getItemCount() {
            //always show 5
            return 5;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.circle)
            TextView mCircle;

            @BindView(R.id.selected_circle)
            ImageView mSelectedCircle;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);

                // mOnClickListener is read at click time, so a listener set after the holder was
                // created still gets clicks; taps on a row with NO_POSITION are dropped.
                view.setOnClickListener(v -> {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }
    }
}
