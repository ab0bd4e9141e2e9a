/*
 * Robolectric tests of the to-do card, reached by swiping the card pager with
 * TestProviders.swipeTo. The helpers act as a user would: they open dialogs through the FAB, the
 * empty-state button or the toolbar menu, and fill them in with type. State is read back from the
 * fragment's spinner, its RecyclerView rows and its snackbar, with idle called after each action
 * so the fragment's updates have run. The first test is one long session, so each step depends on
 * the lists, items and sort order the earlier steps left.
 */
package com.renlenix.asap.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renlenix.asap.fragments.TestProviders.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TodoFragmentTest {
    /**
     * Reassigned when the app is started again, so the helpers always act on the latest activity
     * and fragment.
     */
    private HomeActivity mActivity;
    private TodoFragment mTodo;

    @Test
    public void listsAndPrioritisedItemsAreKeptSortedCompletedDraggedAndShared() {
        mActivity = StartApp.start();
        mTodo = TestProviders.swipeTo(mActivity, TodoFragment.class);
        // With no list yet the FAB is hidden, and the empty-state button opens the dialog for the
        // first list's name.
        assertEquals(View.GONE, mTodo.mFab.getVisibility());
        mTodo.mEmptyButton.performClick();
        idle();
        type("Groceries");
        assertEquals("Groceries", list());
        addItem("milk", 1);
        addItem("bread", 3);
        addItem("apples", 2);
        // Items first keep the order they were created in, and a priority-1 item draws the
        // circle_todo_priority_1 background.
        assertEquals(Arrays.asList("milk", "bread", "apples"), rows()); // date created
        assertEquals(R.drawable.circle_todo_priority_1,
                shadowOf(row(0).findViewById(R.id.color).getBackground()).getCreatedFromResId());

        menu(R.id.action_sort_list);
        // The sort choice is a framework AlertDialog. Picking list item 2 sorts by priority, which
        // puts apples (priority 2) before bread (priority 3).
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        idle();
        assertEquals(Arrays.asList("milk", "apples", "bread"), rows()); // priority

        // Tapping a row starts the action mode with that row selected; its edit action reopens the
        // text dialog for apples, now at position 1.
        tap(1);
        mTodo.mActionMode.getMenu().performIdentifierAction(R.id.action_edit, 0);
        idle();
        type("red apples");
        assertEquals(Arrays.asList("milk", "red apples", "bread"), rows());

        // Completing from the action mode: the FAB also ends the action mode.
        tap(0);
        // Rows 0 and 2, milk and bread, are selected, so the counter reads 2. In this mode the FAB
        // completes the selection instead of adding an item.
        tap(2);
        assertEquals("2", mTodo.mActionModeCount.getText().toString());
        mTodo.mFab.performClick();
        idle();
        assertEquals(Arrays.asList("red apples"), rows());
        assertNull(mTodo.mActionMode);
        assertEquals("2 completed", snackbar());
        // Undo in the snackbar brings both items back to their places in priority order.
        undo();
        assertEquals(Arrays.asList("milk", "red apples", "bread"), rows());

        // Dragging milk from the top to the bottom switches the sort to MANUAL, which is stored in
        // the default shared preferences.
        drag(0, 2);
        assertEquals(Arrays.asList("red apples", "bread", "milk"), rows());
        assertEquals("MANUAL", PreferenceManager.getDefaultSharedPreferences(mActivity).getString("pref_todo_sort_by", null));

        menu(R.id.action_share);
        // The share action starts a chooser whose EXTRA_INTENT carries the text: the list name, a
        // blank line, then one bullet line per item in the order shown.
        Intent share = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Groceries\n\n\u2022 red apples\n\u2022 bread\n\u2022 milk\n", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(R.id.action_edit);
        type("Food");
        assertEquals("Food", list());
        menu(R.id.action_add_list);
        type("Work");
        assertEquals("Work", list());
        assertEquals(Arrays.asList(), rows());
        // Deleting the selected list Work falls back to Food, whose manual order survived the
        // rename; undo brings Work back and selects it again.
        menu(R.id.action_delete);
        assertEquals("Work deleted", snackbar());
        assertEquals("Food", list());
        assertEquals(Arrays.asList("red apples", "bread", "milk"), rows()); // the dragged order stays
        undo();
        assertEquals("Work", list());

        // A fresh start checks that the selected list, Work, is remembered across restarts.
        mActivity = StartApp.start();
        mTodo = TestProviders.swipeTo(mActivity, TodoFragment.class);
        assertEquals("Work", list());
    }

    @Test
    public void whenTheLastItemIsCompletedTheFabStillAddsToTheList() {
        mActivity = StartApp.start();
        mTodo = TestProviders.swipeTo(mActivity, TodoFragment.class);
        mTodo.mEmptyButton.performClick();
        idle();
        type("Groceries");
        addItem("milk", 1);
        // Completing the only item leaves the list empty. The FAB must then still open the
        // add-item dialog for Groceries rather than the flow for a first list.
        tap(0);
        mTodo.mFab.performClick();
        idle();
        assertEquals(Arrays.asList(), rows());

        addItem("bread", 2);
        assertEquals("Groceries", list());
        assertEquals(Arrays.asList("bread"), rows());
    }

    /** Types into the open dialog's text field and confirms. */
    private void type(String text) {
        // getLatestDialog returns the most recently shown dialog, so each call must come right
        // after the action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void addItem(String text, int priority) {
        mTodo.mFab.performClick();
        idle();
        RecyclerView circles = ShadowDialog.getLatestDialog().findViewById(R.id.priority);
        // The priority circles start at priority 1, so adapter position priority − 1 selects it.
        // The text dialog then opens, and type fills it in and confirms it.
        circles.findViewHolderForAdapterPosition(priority - 1).itemView.performClick();
        type(text);
    }

    private void menu(int id) {
        mTodo.mToolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void tap(int position) {
        row(position).performClick();
        idle();
    }

    private String list() {
        // The selected entry's text is trimmed, so whitespace around the list name does not affect
        // comparisons.
        return mTodo.mSpinner.getSelectedItem().toString().trim();
    }

    private String snackbar() {
        // sb__text and sb__action are the message and action views inside the fragment's snackbar
        // container.
        return ((TextView) mTodo.mSnackbarContainer.findViewById(R.id.sb__text)).getText().toString();
    }

    private void undo() {
        mTodo.mSnackbarContainer.findViewById(R.id.sb__action).performClick();
        idle();
    }

    /** Long-presses the row and drags it down onto the other, as a finger does. */
    private void drag(int from, int to) {
        RecyclerView list = mTodo.mRecyclerView;
        float x = row(from).getX() + row(from).getWidth() / 2f;
        float y = row(from).getY() + row(from).getHeight() / 2f;
        // The gesture starts at the centre of the source row and ends at 90 % of the target row's
        // height, past its middle, so the dragged row lands below the target.
        float toY = row(to).getY() + row(to).getHeight() * 0.9f;
        // All events share one down time, as a single gesture must. The idle after ACTION_DOWN
        // lets the long-press timeout pass so the drag starts, and ten moves of one tenth of the
        // distance each follow.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private View row(int position) {
        // Only bound rows have a view holder; the lists here are short enough that every row is
        // bound on this screen size.
        return mTodo.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mTodo.mRecyclerView.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) row(i).findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }
}
