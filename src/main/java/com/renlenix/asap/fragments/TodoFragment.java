package com.renlenix.asap.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.drawers.DrawerMoveEvent;
import com.renlenix.asap.bus.events.pager.PagerMoveEvent;
import com.renlenix.asap.bus.events.todo.TodoSortChangedEvent;
import com.renlenix.asap.db.dao.TodoDao;
import com.renlenix.asap.dialogs.TodoDialog;
import com.renlenix.asap.dialogs.TodoItemDialog;
import com.renlenix.asap.dialogs.TodoSortByDialog;
import com.renlenix.asap.model.TodoItem;
import com.renlenix.asap.model.TodoList;
import com.renlenix.asap.util.CloseUtils;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;
import com.renlenix.asap.util.touchhelper.ItemTouchHelperAdapter;
import com.renlenix.asap.util.touchhelper.ItemTouchHelperViewHolder;
import com.renlenix.asap.util.touchhelper.OnStartDragListener;
import com.renlenix.asap.util.touchhelper.SimpleItemTouchHelperCallback;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.SerializationUtils;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("UnusedParameters")
public class TodoFragment extends BaseRecyclerViewFragment
		implements OnStartDragListener {

	/**
	 * Used to pick a list only when the sidebar is off; onTodoListsChanged hides it in sidebar
	 * mode and when there are no lists.
	 */
	@BindView(R.id.spinner)
	Spinner mSpinner;

    @Inject
    SharedPreferences mPrefs;

    @Inject
    ThemeManager mThemeManager;

	/**
	 * Shown in place of the spinner in sidebar mode.
	 */
	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;

	/**
	 * Sidebar list of list titles, bound by TitlesAdapter straight from mTodoLists.
	 */
	@BindView(R.id.titles_recycler_view)
	RecyclerView mTitlesRecyclerView;

	private TitlesAdapter mTitlesAdapter;

	/**
	 * Holds the image, title, text and button shown by updateEmpty when there are no lists or no
	 * items.
	 */
	@BindView(R.id.empty)
	RelativeLayout mEmptyContainer;

	@BindView(R.id.empty_image)
	ImageView mEmptyImage;

	@BindView(R.id.empty_title)
	TextView mEmptyTitle;

	@BindView(R.id.empty_text)
	TextView mEmptyText;

	@BindView(R.id.empty_button)
	Button mEmptyButton;


	/**
	 * Items adapter; it reads mTodoItems, mSelectedTodoItems, mDragPosition and mStandard87
	 * directly, so changes to those fields need a notify call to show.
	 */
	TodoItemAdapter mAdapter;

	private static final String TODO_DIALOG_TAG = "todo_dialog";
	private static final String TODO_ITEM_DIALOG_TAG = "todo_item_dialog";
	private static final String TODO_SORT_BY_DIALOG_TAG = "sort_by_dialog";
	/**
	 * Preference key for the id of the last chosen list; -1 is stored when there is none.
	 */
	public static final String PREF_SELECTED_TODO_ID = "pref_selected_todo_id";

	private TodoDao mTodoDao;
	private ItemTouchHelper mItemTouchHelper;
    /**
     * Titles row drawn as selected; -1 means none. It is only updated in sidebar mode, and
     * TitlesAdapter compares each bound position with it.
     */
    private int mSelectedTitlePosition = -1;


	private List<TodoList> mTodoLists = new ArrayList<>();
	TodoList mCurrentTodoList; // Used to determine if user has chosen a new todo list
	/**
	 * Reset to null when a list is deleted, so the next selection always reloads items.
	 */
	private TodoList mCurrentTodoListItems = null; // Same as mCurrentTodoList, except only gets set when populateItems is called
	private List<TodoItem> mTodoItems = new ArrayList<>();

	/**
	 * Non-null only while selection mode is active; onDestroyActionMode sets it back to null.
	 */
	ActionMode mActionMode = null;
	TextView mActionModeCount = null;
	MenuItem mActionModeEditMenuItem = null;
	List<TodoItem> mSelectedTodoItems = new ArrayList<>();
	/**
	 * Adapter position of the row being dragged, or -1. onBindViewHolder keeps this row
	 * highlighted while RecyclerView rebinds it mid-drag.
	 */
	private int mDragPosition = -1;

	/**
	 * Kept so that each new load unsubscribes the previous one, and results from an older query
	 * never overwrite newer data.
	 */
	private Subscription mTodoListSubscription;
    private Subscription mTodoItemSubscription;

	// 27433 marks a color that has not been set
	private int mSpinnerTextColor = 27433;
	private int mSpinnerTriangleColor = 27433;
	private int mStandard87 = 27433;
	private int mStandard54 = 27433;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection runs before anything uses mPrefs or mThemeManager; populateTodoLists and
		// updateColors below both need them.
		AsapApplication.getAppComponent().inject(this);
		View rootView = inflater.inflate(R.layout.fragment_todo, container, false);
		ButterKnife.bind(this, rootView);
		startOnCreateViewSetup();

		// Toolbar title font
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");

		mToolbarTitle.setTypeface(font);

		// Apply theme to toolbar/actionmode popup menus
		mToolbar.setPopupTheme(mThemeManager.getPopupTheme());

		// The column count comes from a resource, so larger screens can show more card columns in
		// the staggered grid.
		int columns = getResources().getInteger(R.integer.card_columns);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		RecycleViewOnClickListener onClickListener = new RecycleViewOnClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Toggles the tapped item. From an empty selection, tapping one item starts the
				// ActionMode; a second item hides Edit; untapping both empties the list and
				// finishes the mode.
				TodoItem selectedTodoItem = mTodoItems.get(position);

				if (mSelectedTodoItems.contains(selectedTodoItem)) {
					mSelectedTodoItems.remove(selectedTodoItem);
				} else {
					mSelectedTodoItems.add(selectedTodoItem);
				}

				if (mActionMode == null) {
					if (!mSelectedTodoItems.isEmpty()) {
						// Launch actionmode with selected items
						mActionMode = mToolbar.startActionMode(mActionModeCallback);
					}
				} else {
					if (mSelectedTodoItems.isEmpty()) {
						mActionMode.finish();
					} else if (mSelectedTodoItems.size() > 1) {
						mActionModeEditMenuItem.setVisible(false);
					} else {
						mActionModeEditMenuItem.setVisible(true);
					}
				}

				// The count view is only found in onPrepareActionMode, so it is still null on the
				// tap that starts the mode.
				if (mActionModeCount != null) {
					mActionModeCount.setText(String.valueOf(mSelectedTodoItems.size()));
				}

				// Rebinds just this row so that onBindViewHolder can apply or remove the selected
				// highlight.
				mAdapter.notifyItemChanged(position);
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		};

	    // Specify an adapter
		mAdapter = new TodoItemAdapter(onClickListener, this);
		mAdapter.setHasStableIds(true);
		mRecyclerView.setAdapter(mAdapter);

		// Both populate methods and every save or delete go through this DAO, so it must exist
		// before populateTodoLists runs below.
		mTodoDao = new TodoDao();

		// Set up toolbar
		mToolbar.inflateMenu(R.menu.menu_todo);

		DrawerLayout drawer = ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout));
		// syncState puts the drawer icon in the toolbar; the same string is passed for both the
		// open and close descriptions.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
			getActivity(), drawer, mToolbar, R.string.hello_world, R.string.hello_world);
		toggle.syncState();

		mToolbar.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.action_add_list:
					showTodoDialog(null);
					return true;
				case R.id.action_edit:
					showTodoDialog(mCurrentTodoList);
					return true;
				case R.id.action_sort_list:
					showTodoSortByDialog();
					return true;
				case R.id.action_share:
					shareTodoList();
					return true;
				case R.id.action_delete:
					// Deletes the current list together with the items now shown; deleteTodoList
					// copies both first for undo.
					deleteTodoList(mCurrentTodoList, mTodoItems);
					return true;
			}

			return false;
		});


		// The callback gets mAdapter, whose onItemMove swaps items while a row is dragged.
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(mRecyclerView);


		// Adds an item to the current list. The ActionMode callback replaces this listener while
		// items are selected and restores one when the mode ends.
		mFab.setOnClickListener(view -> showTodoItemDialog(mCurrentTodoList, null));

		mTitlesRecyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// Sidebar taps go to onTodoListSelected, the same path the spinner uses.
		mTitlesAdapter = new TitlesAdapter(new RecycleViewOnClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        onTodoListSelected(position);
      }
    });
		mTitlesRecyclerView.setAdapter(mTitlesAdapter);


		// In spinner mode, a list is chosen only through this callback, which fires after
		// onTodoListsChanged sets the adapter and selection.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				onTodoListSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		endOnCreateViewSetup();
		// Asynchronous; the lists arrive later on the main thread through onTodoListsChanged.
		populateTodoLists();

		// A view made again for this fragment has its layout colours, so none counts as applied.
		mSpinnerTextColor = mSpinnerTriangleColor = mStandard87 = mStandard54 = 27433;
		// With every cached color back at the sentinel, the comparisons in updateColors see a
		// change and push the colors to the new views. The exception is a triangle color that is
		// itself the sentinel, which leaves the layout's own filter alone.
		updateColors();

		return rootView;
	}

	@Override
	protected void updateColors() {
		super.updateColors();
		ComponentColor componentColor = mQuickThemeManager.getComponentColor(getComponent());
		int backgroundColor = mQuickThemeManager.resolveComponentColor(this.getContext(), getComponent(), componentColor);
		boolean wallpaperLightBackground = ColorUtil.isColorLight(backgroundColor);

		int spinnerTextColor;
		int spinnerTriangleColor;
		mContent.setBackgroundColor(backgroundColor);

		// These resource colors are the fallbacks that the default branch keeps.
		int textColorPrimary           = ContextCompat.getColor(getActivity(), R.color.toolbar_text);
		int standard87Color            = ContextCompat.getColor(getActivity(), R.color.standard_87);
		int standard54Color            = ContextCompat.getColor(getActivity(), R.color.standard_54);
		switch (componentColor) {
			case DARK:
			case BLACK:
				textColorPrimary = ContextCompat.getColor(getActivity(), R.color.toolbar_text_dark);
				spinnerTextColor = textColorPrimary;
				// An alpha of 100 out of 255 gives the spinner triangle about 39 percent opacity
				// over the text color.
				spinnerTriangleColor = ColorUtils.setAlphaComponent(textColorPrimary, 100);
				standard87Color = ContextCompat.getColor(getActivity(), R.color.white_87);
				standard54Color = ContextCompat.getColor(getActivity(), R.color.white_54);
				break;
			case LIGHT:
				textColorPrimary = ContextCompat.getColor(getActivity(), R.color.toolbar_text_light);
				spinnerTextColor = textColorPrimary;
				spinnerTriangleColor = ColorUtils.setAlphaComponent(textColorPrimary, 100);
				standard87Color = ContextCompat.getColor(getActivity(), R.color.black_87);
				standard54Color = ContextCompat.getColor(getActivity(), R.color.black_54);
				break;
			case WALLPAPER_DARK_VIBRANT:
			case WALLPAPER_DARK_MUTED:
			case WALLPAPER_LIGHT_VIBRANT:
			case WALLPAPER_LIGHT_MUTED:
			case WALLPAPER_VIBRANT:
			case WALLPAPER_MUTED:
				// All the wallpaper modes share one rule: a light background gets dark text and
				// black alphas, and a dark one gets light text and white alphas.
				if (wallpaperLightBackground) {
					textColorPrimary = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_light);
					spinnerTextColor = textColorPrimary;
					spinnerTriangleColor = ColorUtils.setAlphaComponent(textColorPrimary, 100);
					standard87Color = ContextCompat.getColor(getActivity(), R.color.black_87);
					standard54Color = ContextCompat.getColor(getActivity(), R.color.black_54);
				} else {
					textColorPrimary = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_dark);
					spinnerTextColor = textColorPrimary;
					spinnerTriangleColor = ColorUtils.setAlphaComponent(textColorPrimary, 100);
					standard87Color = ContextCompat.getColor(getActivity(), R.color.white_87);
					standard54Color = ContextCompat.getColor(getActivity(), R.color.white_54);
				}
				break;
			default:
				spinnerTextColor = textColorPrimary;
				// The sentinel tells the block below to clear the spinner's color filter rather
				// than tint it.
				spinnerTriangleColor = 27433;
		}

		if (mSpinnerTextColor != spinnerTextColor) {
			mSpinnerTextColor = spinnerTextColor;
			// The spinner adapter exists only once lists have loaded in spinner mode; rebinding
			// lets SpinnerAdapter.getView apply the new color.
			if (mSpinner.getAdapter() != null) {
				((SpinnerAdapter) mSpinner.getAdapter()).notifyDataSetChanged();
			}
			mToolbarTitle.setTextColor(spinnerTextColor);
		}

		if (mSpinnerTriangleColor != spinnerTriangleColor) {
			mSpinnerTriangleColor = spinnerTriangleColor;
			// The sentinel clears the tint, so the triangle falls back to the background
			// drawable's own color.
			if (mSpinnerTriangleColor == 27433) {
				mSpinner.getBackground().setColorFilter(null);
			} else {
				mSpinner.getBackground().setColorFilter(mSpinnerTriangleColor, PorterDuff.Mode.SRC_IN);
			}
		}

		// The 87-percent color is used by both adapters and the empty title, so all of them are
		// refreshed together.
		if (mStandard87 != standard87Color) {
			mStandard87 = standard87Color;
			mAdapter.notifyDataSetChanged();
			mEmptyTitle.setTextColor(mStandard87);
			mTitlesAdapter.notifyDataSetChanged();
		}

		if (mStandard54 != standard54Color) {
			mStandard54 = standard54Color;
			mEmptyText.setTextColor(mStandard54);
		}

	}

	/**
	 * Builds the title, a blank line and one bullet line per item, then offers it through a
	 * chooser. For a list "Groceries" holding "Milk" and "Eggs", the text is "Groceries\n\n•
	 * Milk\n• Eggs\n". With no items, nothing is shared.
	 */
	private void shareTodoList() {
		if (mTodoItems.size() > 0) {
			if (mCurrentTodoList == null) {
				return;
			}

			StringBuilder text = new StringBuilder();
			text.append(mCurrentTodoList.title).append("\n\n");

			for (TodoItem todoItem : mTodoItems) {
				text.append("\u2022 ").append(todoItem.text).append("\n");
			}

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
			LaunchUtils.startIntent(getActivity(), Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
		}
	}

	private void onTodoListSelected(int position) {
		if (mShowSidebar) {
      // The old row is rebound first so it drops its highlight, then the new row is rebound to
      // gain it.
      if (mSelectedTitlePosition != -1) {
        mTitlesAdapter.notifyItemChanged(mSelectedTitlePosition);
      }
      mSelectedTitlePosition = position;
      if (mSelectedTitlePosition != -1) {
        mTitlesAdapter.notifyItemChanged(mSelectedTitlePosition);
      }
    }

		// Position -1 comes from getSelectedTodoListPosition when there are no lists.
		if (position == -1) { // No Todo Lists
			mCurrentTodoList = null;
			saveSelectedTodoListId(-1);
		} else {
            mCurrentTodoList = mTodoLists.get(position);
            saveSelectedTodoListId(mCurrentTodoList.id);
        }

        // Skip populateItems if the list is the same
        if (mCurrentTodoList == null || mCurrentTodoList.equals(mCurrentTodoListItems)) {
            // Only the toolbar, FAB and empty state are refreshed here; mTodoItems keeps whatever
            // it holds.
            updateUiOnDataChanged();
        } else {
            // Set before the load starts, so selecting the same list again while the query runs
            // does not start a second load.
            mCurrentTodoListItems = mCurrentTodoList;
            populateItems(mCurrentTodoListItems.id);
        }

		// The selection belongs to the list that was shown, so selection mode always ends when a
		// list is picked.
		finishActionMode();
	}

	/**
	 * apply() writes in the background; a stored -1 is mapped to position 0 by
	 * getSelectedTodoListPosition.
	 */
	private void saveSelectedTodoListId(long todoListId) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(PREF_SELECTED_TODO_ID, todoListId);
		editor.apply();
	}

	/**
	 * Runs after any change to the lists or items. It stops any scroll in progress, then brings
	 * the FAB, toolbar menu and empty state in line with the current data.
	 */
	private void updateUiOnDataChanged() {
		mRecyclerView.stopScroll();

		hideFastScrollerAndSection();
		updateFab();
		updateActions();
		updateEmpty();
	}

	@Override
	protected String getSectionName(int position) {
		return "";
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// Hands the row to ItemTouchHelper so a drag can start on request and not only by long
		// press.
		mItemTouchHelper.startDrag(viewHolder);
	}

	/**
	 * Returns -1 with no lists, 0 when no id is saved or the saved id is no longer present, and
	 * otherwise its index. For lists with ids 4, 7 and 9, a saved 7 gives 1 and a saved 5 gives 0.
	 */
	private int getSelectedTodoListPosition() {
		if (mTodoLists.size() == 0) {
			return -1;
		}

		long id = mPrefs.getLong(PREF_SELECTED_TODO_ID, -1);

		if (id == -1) {
			return 0;
		} else {
			// indexOf compares each stored list with a probe built from the saved id, and returns
			// -1 when none is equal to it.
			int position = mTodoLists.indexOf(new TodoList(id, "", 0));

			if (position >= mTodoLists.size() || position == -1) { // Could be invalid if user deletes a list
				return 0;
			} else {
				return position;
			}
		}
	}

	/**
	 * A null list opens the dialog without arguments; a list is passed under "extra_todo_list" for
	 * editing.
	 */
	private void showTodoDialog(TodoList todoList) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(TODO_DIALOG_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		TodoDialog dialog = new TodoDialog();

		if (todoList != null) {
			Bundle args = new Bundle();
			args.putSerializable("extra_todo_list", todoList);
			dialog.setArguments(args);
		}

		dialog.show(ft, TODO_DIALOG_TAG);
	}

	void showTodoItemDialog(TodoList todoList, TodoItem todoItem) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(TODO_ITEM_DIALOG_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		TodoItemDialog dialog = new TodoItemDialog();

		if (todoList != null) {
			Bundle args = new Bundle();
			args.putSerializable("extra_todo_list", todoList);

			if (todoItem != null) {
				args.putSerializable("extra_todo_item", todoItem);
			}

			dialog.setArguments(args);
		}

		dialog.show(ft, TODO_ITEM_DIALOG_TAG);
	}

	private void showTodoSortByDialog() {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(TODO_SORT_BY_DIALOG_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		TodoSortByDialog dialog = new TodoSortByDialog();
		dialog.show(ft, TODO_SORT_BY_DIALOG_TAG);
	}


	private void populateItems(long todoListId) {
		TodoSortByDialog.TodoSortBy sortBy = TodoSortByDialog.TodoSortBy.valueOf(mPrefs.getString("pref_todo_sort_by", String.valueOf(TodoSortByDialog.TodoSortBy.CREATED)));

        // Cancels a load still running for a list shown earlier, so its result cannot replace the
        // items of the current list.
        RxUtils.unsubscribe(mTodoItemSubscription);
		// bindSupportFragment ties delivery to this fragment, so results do not reach it after it
		// is gone.
		mTodoItemSubscription = AppObservable.bindSupportFragment(this, mTodoDao.getAllTodoItems(todoListId, sortBy))
				.map(query -> {
					// The cursor is closed in finally, even when extraction throws.
					Cursor cursor = query.run();
					try {
						return mTodoDao.extractTodoItemsFromCursor(cursor);
					} finally {
						CloseUtils.close(cursor);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(todoItems -> {
					// The whole list is replaced, not merged, so selections and drag state refer
					// to the old objects until they are cleared.
					mTodoItems = todoItems;
					mAdapter.notifyDataSetChanged();
					updateUiOnDataChanged();
				});
	}

	/**
	 * Edit, sort and delete need at least one list; share also needs at least one item.
	 */
	private void updateActions() {
		final boolean todoListFound = !mTodoLists.isEmpty();
		final boolean todoItemFound = !mTodoItems.isEmpty();

		mToolbar.getMenu().findItem(R.id.action_edit).setVisible(todoListFound);
		mToolbar.getMenu().findItem(R.id.action_sort_list).setVisible(todoListFound);
		mToolbar.getMenu().findItem(R.id.action_share).setVisible(todoListFound && todoItemFound);
		mToolbar.getMenu().findItem(R.id.action_delete).setVisible(todoListFound);
		settleShowToolbar();
	}

	/**
	 * The FAB is hidden only when there are no lists at all, since every FAB action needs a list
	 * or creates one.
	 */
	private void updateFab() {
		if (!mTodoLists.isEmpty()) {
			mFab.setVisibility(View.VISIBLE);

			showFab();
		} else {
			mFab.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades the empty panel in over 400 ms when there are no lists or no items, with different
	 * text for each case; otherwise fades it out.
	 */
	private void updateEmpty() {

		// Show/hide the 'empty' text
		final boolean todoListFound = !mTodoLists.isEmpty();
		final boolean todoItemFound = !mTodoItems.isEmpty();

		if (!todoListFound || !todoItemFound) {
			// Starting from alpha 0 makes the panel fade in even if it was hidden before.
			mEmptyContainer.setAlpha(0);
			mEmptyContainer.setVisibility(View.VISIBLE);
			mEmptyContainer.animate()
					.alpha(1)
					.withLayer()
					.setDuration(400)
					.start();

			if (!todoListFound) {
				mEmptyTitle.setText(R.string.no_todo_lists);
				mEmptyText.setText(R.string.no_todo_lists_text);

				mEmptyButton.setVisibility(View.VISIBLE);
				// MULTIPLY tints the button's background with the theme accent color.
				mEmptyButton.getBackground().setColorFilter(mThemeManager.getAccentColor(getActivity()), PorterDuff.Mode.MULTIPLY);
				mEmptyButton.setText(R.string.create_todo_list);
				mEmptyButton.setOnClickListener(view -> showTodoDialog(null));

				mEmptyImage.setImageResource(R.drawable.ic_empty_todo_list);
				mEmptyImage.setBackgroundResource(R.drawable.circle_no_todo_list);
			} else {
				mEmptyTitle.setText(R.string.no_tasks);
				mEmptyText.setText(R.string.no_tasks_text);

				mEmptyButton.setVisibility(View.GONE);

				mEmptyImage.setImageResource(R.drawable.ic_empty_todo_item);
				mEmptyImage.setBackgroundResource(R.drawable.circle_no_todo_item);
			}
		} else {
			// The view becomes INVISIBLE only once the fade ends, so it stays visible during the
			// animation.
			mEmptyContainer.animate()
					.alpha(0)
					.setDuration(400)
					.withEndAction(() -> mEmptyContainer.setVisibility(View.INVISIBLE))
					.start();
		}
	}

	private void populateTodoLists() {
        // Ends any earlier list load before starting a new one, so only the latest result reaches
        // onTodoListsChanged.
        RxUtils.unsubscribe(mTodoListSubscription);
		mTodoListSubscription = AppObservable.bindSupportFragment(this, mTodoDao.getAllTodoLists())
				.map(query -> {
					Cursor cursor = query.run();
					try {
						return mTodoDao.extractTodoListsFromCursor(cursor);
					} finally {
						CloseUtils.close(cursor);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(todoLists -> {
					mTodoLists = todoLists;
					onTodoListsChanged();
				});
	}

	/**
	 * Sidebar mode selects a list directly and refreshes the titles. Spinner mode rebuilds the
	 * adapter and leaves the choice to the spinner's callback.
	 */
	private void onTodoListsChanged() {
		if (mShowSidebar) {
			mSpinner.setVisibility(View.GONE);
			mToolbarTitle.setVisibility(View.VISIBLE);
			onTodoListSelected(getSelectedTodoListPosition());
			mTitlesAdapter.notifyDataSetChanged();
		} else {
			if (mTodoLists.isEmpty()) {
				mSpinner.setVisibility(View.GONE);
			} else {
				List<String> list = new ArrayList<>();

				for (TodoList todoList : mTodoLists) {
					list.add(todoList.title + "   ");
				}

				mSpinner.setVisibility(View.VISIBLE);

				// A new adapter is built on each change, so the spinner always matches mTodoLists
				// index for index, which onTodoListSelected relies on.
				SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.todo_spinner, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinner.setAdapter(adapter);
				mSpinner.setSelection(getSelectedTodoListPosition());
			}
		}

		// With no lists, spinner mode never reaches onTodoListSelected, so the FAB, menu and empty
		// state are refreshed here instead.
		if (mTodoLists.isEmpty()) {
			updateFab();
			updateActions();
			updateEmpty();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

        // Bus events are handled only while the fragment is resumed; onPause unregisters.
        BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();

        BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Both loads are ended with the fragment, so neither can deliver results after it is
        // destroyed.
        RxUtils.unsubscribe(mTodoListSubscription);
        RxUtils.unsubscribe(mTodoItemSubscription);
	}

	/**
	 * Returns true if sidebar is shown in side_panel_container
	 */
	@Override
	protected boolean showSidePanel() {
		return getResources().getBoolean(R.bool.todo_sidebar);
	}


	/**
	 * Snapshots the list and its items before deleting them, so undo still has them after
	 * mTodoItems is cleared below.
	 */
	private void deleteTodoList(TodoList todoList, List<TodoItem> todoItems) {
		TodoList todoListCopy = SerializationUtils.clone(todoList);
		// The cast to ArrayList makes the list Serializable, which SerializationUtils.clone
		// requires.
		List<TodoItem> todoItemsCopy = SerializationUtils.clone((ArrayList<TodoItem>) todoItems);

		mTodoDao.deleteTodoListWithItems(todoListCopy);

		// The message is the list title followed by the deleted string.
		String msg = todoListCopy.title + getResources().getString(R.string.snackbar_deleted);

		SnackbarManager.show(
				Snackbar.with(getActivity())
						.text(msg)
						.actionLabel(getResources().getString(R.string.undo))
						.actionListener(snackbar -> {
							// Undo works from the snapshots, not from the live fields, which are
							// cleared just below.
							undoDeleteTodoList(todoListCopy, todoItemsCopy);
						})
						.duration(4000)
						.colorResource(R.color.alert)
						.textColorResource(R.color.white_87)
						.actionColor(ContextCompat.getColor(getContext(), R.color.white_100))
						.actionLabelTypeface(Typeface.DEFAULT_BOLD)
						.eventListener(new EventListener() {
							@Override
							public void onShow(Snackbar snackbar) {
								// The FAB is raised by the snackbar's height while it shows and
								// reset to 0 when it is dismissed.
								setFabSnackbarOffset(snackbar.getHeight());
							}

							@Override
							public void onShown(Snackbar snackbar) {
							}

							@Override
							public void onDismiss(Snackbar snackbar) {
								setFabSnackbarOffset(0);
							}

							@Override
							public void onDismissed(Snackbar snackbar) {
							}

							@Override
							public void onDismissByReplace(Snackbar snackbar) {
							}

							@Override
							public void onShowByReplace(Snackbar snackbar) {
							}
						}),
				mSnackbarContainer);

		// Clearing both markers means the next selection reloads items, even for a list with the
		// same id as the deleted one.
		mCurrentTodoList = null;
		mCurrentTodoListItems = null;
		mTodoItems.clear();
	}

	/**
	 * Resets the list id and every item id to -1 before saving, then stores the id returned by the
	 * DAO as the selection.
	 */
	private void undoDeleteTodoList(TodoList todoList, List<TodoItem> todoItems) {
		todoList.id = -1;

		for (TodoItem todoItem : todoItems) {
			todoItem.id = -1;
		}

		todoList = mTodoDao.saveOrUpdateTodoListWithItems(todoList, todoItems);

		// The restored list is then picked by getSelectedTodoListPosition on the next load of the
		// lists.
		saveSelectedTodoListId(todoList.id);
	}

	/**
	 * Complete and delete share this path; only the message, background color and FAB trigger
	 * differ. Callers finish the ActionMode afterwards, which clears mSelectedTodoItems, so the
	 * clone made here is what undo works from.
	 */
	void deleteSelectedTodoItems(final boolean isCompleteAction) {
		List<TodoItem> todoItemsCopy = SerializationUtils.clone((ArrayList<TodoItem>) mSelectedTodoItems);

		// The items leave the screen at once, without waiting for a reload.
		mTodoItems.removeAll(todoItemsCopy);
		mAdapter.notifyDataSetChanged();

		mTodoDao.deleteTodoItems(todoItemsCopy);

		String msg;
		int background;
		int actionColor;

		if (isCompleteAction) {
			// The message starts with the item count, for example "3" followed by the completed
			// string.
			msg = todoItemsCopy.size() + getResources().getString(R.string.snackbar_completed);
			background = mThemeManager.getAccentColor(getActivity());
			actionColor = ContextCompat.getColor(getContext(), R.color.white_100);
		} else {
			msg = todoItemsCopy.size() + getResources().getString(R.string.snackbar_deleted);
			background = ContextCompat.getColor(getActivity(), R.color.alert);
			actionColor = ContextCompat.getColor(getContext(), R.color.white_100);
		}

		SnackbarManager.show(
				Snackbar.with(getActivity())
						.text(msg)
						.actionLabel(getResources().getString(R.string.undo))
						.actionListener(snackbar -> undoDeleteTodoItems(todoItemsCopy))
						.duration(4000)
						.color(background)
						.textColorResource(R.color.white_87)
						.actionColor(actionColor)
						.actionLabelTypeface(Typeface.DEFAULT_BOLD)
						.eventListener(new EventListener() {
							@Override
							public void onShow(Snackbar snackbar) {
								setFabSnackbarOffset(snackbar.getHeight());
							}

							@Override
							public void onShown(Snackbar snackbar) {
							}

							@Override
							public void onDismiss(Snackbar snackbar) {
								setFabSnackbarOffset(0);
							}

							@Override
							public void onDismissed(Snackbar snackbar) {
							}

							@Override
							public void onDismissByReplace(Snackbar snackbar) {
							}

							@Override
							public void onShowByReplace(Snackbar snackbar) {
							}
						}),
				mSnackbarContainer);
	}

	/**
	 * Ids are reset to -1 before the copies are saved again through the DAO.
	 */
	private void undoDeleteTodoItems(List<TodoItem> todoItems) {
		for (TodoItem todoItem : todoItems) {
			todoItem.id = -1;
		}

		mTodoDao.saveOrUpdateTodoItems(todoItems);
	}

	@Subscribe
	public void onDrawerMove(DrawerMoveEvent event) {
		// Opening or moving a drawer ends selection mode.
		finishActionMode();
	}

	@Subscribe
	public void onPagerMove(PagerMoveEvent event) {
		finishActionMode();
		hideFastScrollerAndSection();
	}

	private void finishActionMode() {
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	@Subscribe
	public void onTodoSortChanged(TodoSortChangedEvent event) {
		// Reloads the current list's items in the new sort order.
		populateItems(mCurrentTodoListItems.id);
	}

	/**
	 * Recolors the toolbar and status bar and repurposes the FAB while items are selected;
	 * onDestroyActionMode undoes each change and clears the selection state.
	 */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_actions_todo, menu);

			// Apply theme colors to status bar & toolbar
			int statusBarColor = mThemeManager.getStatusBarColor(getActivity());

			// setStatusBarColor exists only from Lollipop on, so the call is guarded.
			if (LaunchUtils.isLollipop()) {
				getActivity().getWindow().setStatusBarColor(statusBarColor);
			}
			mToolbar.setBackgroundColor(mThemeManager.getToolbarColor(getActivity()));
			mToolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.actionmode_text));

			mFab.setImageResource(R.drawable.ic_done_white_24dp);
			// While selecting, the FAB marks the selected items complete, then ends the mode.
			mFab.setOnClickListener(view -> { deleteSelectedTodoItems(true); mode.finish(); });

			// Rebinds every row so that selected rows pick up their highlight.
			mAdapter.notifyDataSetChanged();
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The count view and edit item are kept in fields so that onItemClick can update them
			// on later taps.
			View actionView = menu.findItem(R.id.action_count).getActionView();
			mActionModeCount = (TextView) actionView.findViewById(R.id.count);
			mActionModeCount.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf"));

			mActionModeEditMenuItem = menu.findItem(R.id.action_edit);
			if (mSelectedTodoItems.size() > 1) {
				mActionModeEditMenuItem.setVisible(false);
			} else {
				mActionModeEditMenuItem.setVisible(true);
			}

			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_edit:
					// Edit is visible only with exactly one item selected, so index 0 is that
					// item.
					showTodoItemDialog(mCurrentTodoList, mSelectedTodoItems.get(0));
					mode.finish();
					return true;
				case R.id.action_delete:
					deleteSelectedTodoItems(false);
					mode.finish();
					return true;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing these fields tells onItemClick that no mode is running, so the next tap
			// starts a new one.
			mActionMode = null;
			mActionModeCount = null;
			mActionModeEditMenuItem = null;
			mSelectedTodoItems.clear();

			if (LaunchUtils.isLollipop()) {
				getActivity().getWindow().setStatusBarColor(mThemeManager.getPrimaryDarkColor(getActivity()));
			}
			// Restores the primary colors that onCreateActionMode replaced.
			mToolbar.setBackgroundColor(mThemeManager.getPrimaryColor(getActivity()));
			mToolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbar_text));

			mFab.setImageResource(R.drawable.ic_add_white_24dp);

			// Without a list, the FAB opens the new-list dialog instead of the new-item dialog.
			if (mCurrentTodoList != null) {
				mFab.setOnClickListener(view -> showTodoItemDialog(mCurrentTodoList, null));
			} else {
				mFab.setOnClickListener(view -> showTodoDialog(null));
			}

			// Rebinds every row so the selection highlights disappear.
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Spinner adapter that draws each title in the toolbar font and, once updateColors has run, in
	 * the cached spinner text color.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
    /**
     * The font is loaded once per adapter, not on each getView.
     */
    Typeface font = Typeface.createFromAsset(TodoFragment.this.getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");

		private SpinnerAdapter(final Context context, final int resourceId, final List<String> objects) {
			super(context, resourceId, objects);
		}

		@NonNull
		@Override
		public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setTypeface(font);
			view.setText(view.getText());

			// At the sentinel, the layout's own text color is kept.
			if (mSpinnerTextColor != 27433) {
				view.setTextColor(mSpinnerTextColor);
			}

			return view;
		}
	}

  /**
   * Binds mTodoLists titles for the sidebar; mSelectedTitlePosition decides which row is drawn as
   * selected.
   */
  class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private RecycleViewOnClickListener mRecycleViewOnClickListener;

    public TitlesAdapter(RecycleViewOnClickListener recycleViewOnClickListener) {
      mRecycleViewOnClickListener = recycleViewOnClickListener;
    }

    class VHItem extends RecyclerView.ViewHolder {
      @BindView(R.id.text_container)
      FrameLayout mTextContainer;

      @BindView(R.id.text)
      TextView mTextView;

      public VHItem(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(view -> {
          // NO_POSITION is skipped so that taps on rows being removed or rebound are ignored.
          if (mRecycleViewOnClickListener != null && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
            mRecycleViewOnClickListener.onItemClick(view, getAdapterPosition());
          }
        });
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View itemView = inflater.inflate(R.layout.todo_title_row, parent, false);
      return new VHItem(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			VHItem itemHolder = (VHItem) viewHolder;

      // The selected row gets white text; other rows use the cached 87-percent color, or the
      // resource color before updateColors has set one.
      if (mSelectedTitlePosition == position) {
        itemHolder.mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_100));
      } else {
        int textColor = (mStandard87 == 27433) ? ContextCompat.getColor(getActivity(), R.color.standard_87) : mStandard87;
        itemHolder.mTextView.setTextColor(textColor);
      }

      // The container's selected state lets its background show the selection.
      itemHolder.mTextContainer.setSelected(mSelectedTitlePosition == position);
      itemHolder.mTextView.setText(mTodoLists.get(position).title);
    }

    @Override
    public int getItemCount() {
      return mTodoLists.size();
    }
  }

	/**
	 * Binds mTodoItems as rows colored by priority and highlighted when selected or dragged. It
	 * also takes drag moves from the touch helper.
	 */
	class TodoItemAdapter extends RecyclerView.Adapter<TodoItemAdapter.ViewHolder> implements ItemTouchHelperAdapter {

		class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
			@BindView(R.id.row)
			View mRow;

			@BindView(R.id.color)
			View mColor;

			@BindView(R.id.text)
			TextView mText;

			public ViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);

				view.setOnClickListener(clickedView -> {
					if (mRecycleViewOnClickListener != null && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
						mRecycleViewOnClickListener.onItemClick(clickedView, getAdapterPosition());
					}
				});
			}

			/**
			 * Called when a drag starts: it records the row, ends selection mode, vibrates for 10
			 * ms and highlights the row.
			 */
			@Override
			public void onItemSelected() {
				mDragPosition = getAdapterPosition();

				finishActionMode();

				Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(10);

				mRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected));
				mText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_87));
			}

			/**
			 * Called when the drag ends. It switches the sort to MANUAL, numbers items 0 to n-1 in
			 * their current order, saves them and reloads. For [B, C, A] after a drag, B gets 0, C
			 * 1 and A 2.
			 */
			@Override
			public void onItemClear() {
				mDragPosition = -1;

				mRow.setBackgroundResource(R.drawable.ripple_rect_dark);
				if (mStandard87 != 27433) {
					mText.setTextColor(mStandard87);
				}

				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString("pref_todo_sort_by", String.valueOf(TodoSortByDialog.TodoSortBy.MANUAL));
				editor.apply();

        // The pending load is cancelled before saving, so an older result in the previous order
        // cannot replace the list that was just reordered.
        RxUtils.unsubscribe(mTodoItemSubscription);
				for (int i = 0; i < mTodoItems.size(); i++) {
					mTodoItems.get(i).position = i;
				}

				mTodoDao.saveOrUpdateTodoItems(mTodoItems);

				// The reload reads "pref_todo_sort_by" again and so uses the MANUAL order just
				// saved.
				populateItems(mCurrentTodoList.id);
			}
		}

		private RecycleViewOnClickListener mRecycleViewOnClickListener;
		private OnStartDragListener mDragStartListener;

		public TodoItemAdapter(RecycleViewOnClickListener recycleViewOnClickListener, OnStartDragListener dragListener) {
			mDragStartListener = dragListener;
			mRecycleViewOnClickListener = recycleViewOnClickListener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			View itemView = inflater.inflate(R.layout.todo_row, viewGroup, false);

			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
			TodoItem todoItem = mTodoItems.get(position);
			viewHolder.mText.setText(todoItem.text);

			// The drag highlight is checked first, so a dragged row looks the same whether or not
			// it is selected.
			if (position == mDragPosition) {
				viewHolder.mRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected));
				viewHolder.mText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_87));
			} else if (mSelectedTodoItems.contains(todoItem)) {
				viewHolder.mRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected));
				viewHolder.mText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_87));
			} else {
				viewHolder.mRow.setBackgroundResource(R.drawable.ripple_rect_dark);
				if (mStandard87 != 27433) {
					viewHolder.mText.setTextColor(mStandard87);
				}
			}

			// Priorities 1 to 5 get a colored circle; any other value leaves 0, and
			// setBackgroundResource(0) removes the background.
			int priorityBackground = 0;

			switch (todoItem.priority) {
				case 1:
					priorityBackground = R.drawable.circle_todo_priority_1;
					break;
				case 2:
					priorityBackground = R.drawable.circle_todo_priority_2;
					break;
				case 3:
					priorityBackground = R.drawable.circle_todo_priority_3;
					break;
				case 4:
					priorityBackground = R.drawable.circle_todo_priority_4;
					break;
				case 5:
					priorityBackground = R.drawable.circle_todo_priority_5;
					break;
			}

			viewHolder.mColor.setBackgroundResource(priorityBackground);
		}

		@Override
		public int getItemCount() {
			return mTodoItems.size();
		}

		@Override
		public long getItemId(int position) {
			// Item ids serve as stable ids, so they need to be unique within the shown list.
			return mTodoItems.get(position).id;
		}

		/**
		 * Each call swaps two positions in place. Dragging A from 0 to 2 through 1 turns [A, B, C]
		 * into [B, A, C] and then [B, C, A]. mDragPosition follows the row so rebinding keeps it
		 * highlighted.
		 */
		@Override
		public boolean onItemMove(int fromPosition, int toPosition) {
			Collections.swap(mTodoItems, fromPosition, toPosition);
			mDragPosition = toPosition;
			notifyItemMoved(fromPosition, toPosition);
			return true;
		}

		/**
		 * Swiping is not acted on; the method does nothing.
		 */
		@Override
		public void onItemDismiss(int position) {

		}


	}

}
