/*
 * Shows a dialog listing the calendars from CalendarDao, each with a checkbox, so the user can
 * choose which calendars to leave out. onCreateDialog injects dependencies, loads the saved
 * exclusion set, builds the list and starts an asynchronous query whose result fills the adapter.
 * The checkbox listeners edit mExcludedCalendarIds directly. Only Choose writes that set back to
 * preferences.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.db.dao.CalendarDao;
import com.renlenix.asap.model.CalendarInfo;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChooseCalendarsDialog extends DialogFragment
{
	/**
	 * Preference key for the excluded ids, stored as one comma-separated string; the static reader
	 * below lets other code read the same set.
	 */
	public static final String PREFS_EXCLUDED_CALENDAR_IDS = "prefs_excluded_calendar_ids";

	@Inject SharedPreferences mPrefs;
	@Inject ThemeManager mThemeManager;

	@BindView(R.id.recycler) RecyclerView mRecyclerView;

	private CalendarDao mCalendarDao;
	private List<CalendarInfo> mCalendarInfos = new ArrayList<>();
	private ChooseCalendarAdapter mAdapter;
	/**
	 * Ids the user has unchecked; a calendar is shown checked exactly when its id is absent from
	 * this set.
	 */
	private Set<Long> mExcludedCalendarIds = new HashSet<>();
	private Subscription mCalendarInfosSubscription;

	@Override @NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Injection must come first because mPrefs and mThemeManager are read later in this
		// method.
		AsapApplication.getAppComponent().inject(this);
		// The stored choice holds until the calendars load, so Choose before then keeps it.
		mExcludedCalendarIds = fetchExcludedCalendarIds(mPrefs);
		View view = View.inflate(getActivity(), R.layout.dialog_icon_packs, null);
		ButterKnife.bind(this, view);

		mCalendarDao = new CalendarDao(getActivity());
		ErrorFreeLinearLayoutManager layoutManager = new ErrorFreeLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
				false);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new ChooseCalendarAdapter();
		mRecyclerView.setAdapter(mAdapter);

		// The query runs in the background, so the list starts empty and fills when the results
		// arrive.
		fetchCalendarInfos();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

		builder.setTitle(getResources().getString(R.string.choose_calendar_dialog_title));
		builder.setView(view);
		builder.setPositiveButton("Choose", (dialog, which) ->
		{
			// Saving happens only here; closing the dialog any other way leaves the stored
			// preference unchanged.
			saveExcludedCalendarIds();
			ChooseCalendarsDialog.this.dismiss();
		});
		builder.setNegativeButton("Cancel", (dialog, which) -> ChooseCalendarsDialog.this.dismiss());

		return builder.create();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		// Ends the calendar query so its result is not delivered to the adapter after the fragment
		// is gone.
		RxUtils.unsubscribe(mCalendarInfosSubscription);
	}

	private void saveExcludedCalendarIds()
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		// An empty set removes the key instead of storing text, so fetchExcludedCalendarIds
		// returns an empty set through its null branch.
		if (mExcludedCalendarIds.isEmpty())
		{
			editor.remove(PREFS_EXCLUDED_CALENDAR_IDS);
		}
		else
		{
			// Joins the ids with commas and no trailing separator, for example {3, 7} becomes
			// "3,7", in HashSet iteration order.
			StringBuilder sb = new StringBuilder();
			boolean first  = true;
			for (Long id : mExcludedCalendarIds)
			{
				if (first)
				{
					first = false;
				}
				else
				{
					sb.append(",");
				}
				sb.append(id);
			}
			editor.putString(PREFS_EXCLUDED_CALENDAR_IDS, sb.toString());
		}
		editor.apply();
	}

	/**
	 * Parses the stored string into a new set: a missing key gives an empty set, and "3,7" gives
	 * {3, 7}. Long.parseLong throws NumberFormatException on any piece that is not a whole number.
	 */
	public static Set<Long> fetchExcludedCalendarIds(SharedPreferences prefs)
	{
		Set<Long> excludedCalendarIds = new HashSet<>();
		String excludedCalendarIdString = prefs.getString(PREFS_EXCLUDED_CALENDAR_IDS, null);
		if (excludedCalendarIdString != null)
		{
			String[] longStrings = excludedCalendarIdString.split(",");
			for (String longString : longStrings)
			{
				excludedCalendarIds.add(Long.parseLong(longString));
			}
		}
		return excludedCalendarIds;
	}

	private void fetchCalendarInfos()
	{
		// The query subscribes on the io scheduler and is observed on the main thread, where the
		// adapter may be changed.
		mCalendarInfosSubscription = mCalendarDao.getCalendarInfosObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<CalendarInfo>>()
				{
					@Override public void onCompleted() { }

					// Errors are only logged, and the list keeps its previous contents.
					@Override public void onError(Throwable e)
					{
						Timber.e(e, "Unable to get calendars");
					}

					// Each emission replaces the list and reloads the exclusion set from
					// preferences, resetting the checkboxes to the stored choice before the
					// redraw.
					@Override public void onNext(List<CalendarInfo> calendarInfos)
					{
						mCalendarInfos = calendarInfos;
						mExcludedCalendarIds = fetchExcludedCalendarIds(mPrefs);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * The single empty state array matches every state, so the tint is the same color whether the
	 * box is checked, pressed or disabled.
	 */
	private ColorStateList getColorStateList(@ColorInt int color)
	{
		int[][] states = new int[][]
		{
				new int[0]
		};

		int[] colors = new int[]
		{
				color
		};

		return new ColorStateList(states, colors);
	}

	class ChooseCalendarAdapter extends RecyclerView.Adapter<ChooseCalendarAdapter.ViewHolder>
	{
		class ViewHolder extends RecyclerView.ViewHolder
		{
			@BindView(R.id.row) RelativeLayout mRow;
			@BindView(R.id.calendar_name) TextView mCalendarName;
			@BindView(R.id.calendar_group) TextView mCalendarGroup;
			@BindView(R.id.checkbox) CheckBox mCheckbox;

			public ViewHolder(View v)
			{
				super(v);
				ButterKnife.bind(this, v);
			}
		}

		@Override public ChooseCalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_calendar_row, parent, false);
			return new ViewHolder(v);
		}

		@Override public void onBindViewHolder(final ViewHolder holder, int position)
		{
			final CalendarInfo calendarInfo = mCalendarInfos.get(position);

			holder.mCalendarName.setText(calendarInfo.getName());
			holder.mCalendarGroup.setText(calendarInfo.getGroup());
			int reallyLightColor = ColorUtil.lightenColor(calendarInfo.getColor(), 0.85f);
			holder.mCheckbox.setButtonTintList(getColorStateList(reallyLightColor));
			// The listener is cleared before setChecked because a recycled holder still carries
			// the previous row's listener, which would otherwise change that other calendar's id.
			holder.mCheckbox.setOnCheckedChangeListener(null);
			holder.mCheckbox.setChecked(!mExcludedCalendarIds.contains(calendarInfo.getId()));
			holder.mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked)
                {
                    mExcludedCalendarIds.remove(calendarInfo.getId());
                }
                else
                {
                    mExcludedCalendarIds.add(calendarInfo.getId());
                }
            });

			// Tapping anywhere on the row toggles the checkbox, which fires the listener above and
			// updates the set.
			holder.mRow.setOnClickListener(v -> holder.mCheckbox.toggle());
		}

		@Override public int getItemCount()
		{
			return mCalendarInfos.size();
		}
	}
}
