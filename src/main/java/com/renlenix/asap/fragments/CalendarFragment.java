/*
 * Shows the device's calendar events as a staggered grid of cards, with a date clock in the
 * header, an optional month-grid sidebar and an empty-state panel. onCreateView wires the toolbar,
 * list, FAB and sidebar, and subscribes to the excluded-calendars preference; a changed exclusion
 * set rebuilds the events stream in setupCalendarObservable, whose results feed the adapter, the
 * state field and updateEmpty. onResume checks READ_CALENDAR and restarts loading when no stream
 * exists or the day has changed, while onDestroy releases both subscriptions. updateColors derives
 * text colours from the themed background and pushes only the values that differ from the cached
 * ones. When the list settles, updateCalendar moves the sidebar selection to the date of the first
 * visible event.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.adapters.EventsAdapter;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.pager.PagerMoveEvent;
import com.renlenix.asap.db.dao.CalendarDao;
import com.renlenix.asap.dialogs.ChooseCalendarsDialog;
import com.renlenix.asap.model.Event;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.RxUtils;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.p_v.flexiblecalendar.view.SquareCellView;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Fragment that displays the list of calendar events
 */

public class CalendarFragment extends BaseRecyclerViewFragment {
    /**
     * Request code for the calendar permission request
     */
    private static final int PERMISSIONS_REQUEST_READ_CALENDAR = 13;

    /**
     * One tag is used both to find and remove a dialog already showing and to show the new one, so
     * opening it again replaces the old instance instead of stacking a second.
     */
    private static final String CHOOSE_CALENDARS_DIALOG_TAG = "choose_calendars_dialog";

    /**
     * Filled by the injection at the top of onCreateView; the preference listener passes it to
     * ChooseCalendarsDialog.fetchExcludedCalendarIds to read the current exclusions.
     */
    @Inject
    SharedPreferences mPrefs;

    /**
     * Empty-state panel views; updateEmpty sets their text, image and visibility for the current
     * state, and updateColors recolours the title and text.
     */
    @BindView(R.id.empty)        RelativeLayout      mEmptyContainer;
    @BindView(R.id.empty_button) Button              mEmptyButton;
    @BindView(R.id.empty_image)  ImageView           mEmptyImage;
    @BindView(R.id.empty_text)   TextView            mEmptyText;
    @BindView(R.id.empty_title)  TextView            mEmptyTitle;
    /**
     * Month and year heading for the sidebar, rewritten by updateTitle whenever the sidebar's
     * month changes.
     */
    @BindView(R.id.month_year)   TextView            mMonthYear;
    /**
     * Used only when mShowSidebar is true; every call that touches it is guarded by that flag.
     */
    @BindView(R.id.calendar_view) FlexibleCalendarView mCalendarView;
    /**
     * Clock view that shows only the date; tapping it opens the system calendar at the current
     * time.
     */
    @BindView(R.id.date) TextClock                   mDate;

    /**
     * Drives updateEmpty. It starts as UNDEFINED and is set by onNext, by onError and by onResume
     * when the permission is missing.
     */
    private State                  mCalendarState     = State.UNDEFINED;
    /**
     * Formats an event's begin time as a short month and four-digit year for the fast-scroll
     * section header.
     */
    private SimpleDateFormat       mSimpleDateFormat  = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    private EventsAdapter          mAdapter;
    private CalendarDao            mCalendarDao;
    /**
     * Replaced on each call to setupCalendarObservable; null means no loading was started, which
     * onResume treats as a reason to start it.
     */
    private Subscription           mEventsSubscription;
    private Subscription           mExcludedCalendarsSubscription;
    /**
     * Day of year of the last delivered event list. The starting value -1 never equals a real day
     * (1 to 366), so the first comparison in onResume always differs.
     */
    private int                    mLastUpdateDayOfYear = -1;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Output arrays for StaggeredGridLayoutManager position queries, which write one position per
     * span; updateCalendar reads only index 0.
     */
    int[] mInto = new int[3];
    int[] mIntoComplete = new int[3];

    /**
     * The exclusion set last applied to the events query. A preference emission whose set equals
     * it triggers no reload; loading then depends on onResume instead.
     */
    private Set<Long> mExcludedCalendarIds = new HashSet<>();
    /**
     * Formats the first day of the selected month as the full month name and year for mMonthYear.
     */
    private static DateTimeFormatter sFormatter = DateTimeFormatter.ofPattern("MMMM yyyy");
    /**
     * One Calendar is reused by updateCalendar: its time is overwritten and it is then passed to
     * selectDate.
     */
    private Calendar mCurrentEventCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Colors that need to be updated when theme changes; 27433 marks a color not set yet
     */
    private int mToolbarTextColor = 27433;
    private int mStandard87 = 27433;
    private int mStandard73 = 27433;
    private int mStandard54 = 27433;
    private int mStandard50 = 27433;
    private int mStandard39 = 27433;
    /**
     * Chooses the dark or light background for today's sidebar cell; updateColors sets it and
     * requests a sidebar refresh when it changes.
     */
    private boolean mIsDarkTheme = false;

    /**
     * Inflate the view
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return The new View for the fragment's UI
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Injection must come before the preference subscription below, because that listener
        // reads mPrefs.
        AsapApplication.getAppComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding must happen before any @BindView field is touched; every later step in this
        // method uses them.
        ButterKnife.bind(this, view);

        startOnCreateViewSetup();
        mToolbar.setPopupTheme(mThemeManager.getPopupTheme());

        final Typeface typeface = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");
        mDate.setTypeface(typeface);

        // Both the 12-hour and 24-hour patterns are set to the same date-only format, so the
        // header looks the same whatever the device's clock setting.
        mDate.setFormat12Hour("EEEE, MMM d");
        mDate.setFormat24Hour("EEEE, MMM d");
        mDate.setOnClickListener(this::openCalendarToToday);

        mCalendarDao = new CalendarDao(getActivity());

        mToolbar.inflateMenu(R.menu.menu_calendar);
        // The drawer belongs to the host activity. The toggle links the toolbar's navigation icon
        // to it, and syncState sets the icon to match the drawer's current open or closed state.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout,
                mToolbar,
                R.string.hello_world,
                R.string.hello_world);
        toggle.syncState();
        // Returns true for the two handled menu items and false otherwise, so any other item is
        // left for other handlers.
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_calendar:
                    openCalendarToToday(mToolbar);
                    return true;

                case R.id.action_choose_calendars:
                    openChooseCalendarsDialog();
                    return true;
            }
            return false;
        });

        // reload the events whenever the set of excluded calendars changes
        RxUtils.unsubscribe(mExcludedCalendarsSubscription);
        // bindSupportFragment ties delivery to the fragment's lifecycle. The emitted string itself
        // is ignored; the ids are re-read from mPrefs on every emission.
        mExcludedCalendarsSubscription = AppObservable.bindSupportFragment(
                this,
                mRxPrefs.getString("prefs_excluded_calendar_ids", null)
                        .asObservable())
                .subscribe(s -> {
                    Set<Long> ids = ChooseCalendarsDialog.fetchExcludedCalendarIds(mPrefs);
                    // Set equality compares membership only, so the events stream is rebuilt only
                    // when a calendar was actually added to or removed from the exclusions.
                    if (!ids.equals(mExcludedCalendarIds)) {
                        mExcludedCalendarIds = ids;
                        setupCalendarObservable();
                    }
                });

        // Opens a tapped event in the calendar app. Both begin and end times are passed so that,
        // for a recurring event, the viewer shows the tapped occurrence.
        RecycleViewOnClickListener onItemTouchListener = new RecycleViewOnClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                Event event = mAdapter.getEvent(position);

                // The content URI of a single event is the Events URI with the event id appended.
                Uri uri = ContentUris.withAppendedId(
                              CalendarContract.Events.CONTENT_URI,
                              event .getEventId());

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getBegin());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,   event.getEnd());

                LaunchUtils.startIntent(
                        CalendarFragment.this.getActivity(),
                        intent,
                        view,
                        "Unable to open event",
                        true,
                        getContext().getPackageManager());
            }

            @Override
            public void onItemLongClick(final View view, final int position) {
                // do nothing
            }
        };

        // create layout manager
        int columns = getResources().getInteger(R.integer.card_columns);
        // The column count comes from resources, so it can differ between configurations such as
        // screen sizes.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        // create adapter
        mAdapter = new EventsAdapter(getActivity());
        // Stable ids must be enabled before the adapter is attached to the RecyclerView. They let
        // views be matched across notifyDataSetChanged, which requires the adapter's ids to be
        // unique.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(onItemTouchListener);
        mRecyclerView.setAdapter(mAdapter);

        // The FAB sends ACTION_EDIT on the Events URI, which asks a calendar app to open its
        // editor for a new event.
        mFab.setOnClickListener(fabview -> {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);

            LaunchUtils.startIntent(
                    CalendarFragment.this.getActivity(),
                    intent,
                    fabview,
                    "Unable to add event to calendar",
                    true,
                    getContext().getPackageManager());
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Syncs the sidebar only once scrolling has stopped, so the selection is not
                // recomputed on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mShowSidebar) {
                    updateCalendar();
                }
            }
        });

        if (mShowSidebar) {
            // Month navigation in the sidebar changes the selected date item, so the heading is
            // rebuilt from it.
            mCalendarView.setOnMonthChangeListener((year, month, direction) -> {
                updateTitle();
            });

            // Sets the heading once for the initially selected month, before any month change has
            // fired.
            updateTitle();

            mCalendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
                @Override
                public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                    // Recycled cells arrive as convertView; a new cell is inflated only when there
                    // is none to reuse.
                    BaseCellView cellView = (BaseCellView) convertView;
                    if (cellView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        cellView = (BaseCellView) inflater.inflate(R.layout.calendar_date_cell_view, parent, false);
                    }

                    // While the field still holds 27433, updateColors has not stored a colour, so
                    // the cell keeps the text colour from its layout.
                    if (mStandard73 != 27433) {
                        cellView.setTextColor(mStandard73);
                    }

                    // Set the cell background based on the cell type.
                    switch (cellType) {
                        // Today's cell, selected or not, gets the today background. Every branch
                        // sets a background because recycled cells would otherwise keep the
                        // previous cell's background.
                        case BaseCellView.TODAY:
                        case BaseCellView.SELECTED_TODAY:
                            if (mIsDarkTheme) {
                                cellView.setBackgroundResource(R.drawable.calendar_today_cell_background_dark);
                            } else {
                                cellView.setBackgroundResource(R.drawable.calendar_today_cell_background_light);
                            }
                            break;

                        // Every non-today cell type gets the transparent background, which clears
                        // a today background left on a recycled cell.
                        default:
                            cellView.setBackgroundResource(R.drawable.calendar_transparent_cell_background);
                    }

                    return cellView;
                }

                @Override
                public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                    BaseCellView cellView = (BaseCellView) convertView;
                    if (cellView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        // The cast requires the root of calendar_week_cell_view to be a
                        // SquareCellView; any other root throws ClassCastException.
                        cellView = (SquareCellView) inflater.inflate(R.layout.calendar_week_cell_view, parent, false);
                    }

                    if (mStandard39 != 27433) {
                        cellView.setTextColor(mStandard39);
                    }

                    return cellView;
                }

                @Override
                public String getDayOfWeekDisplayValue(final int dayOfWeek, final String defaultValue) {
                    // Shortens the library's default weekday name to its first character, for
                    // example "Monday" becomes "M".
                    return String.valueOf(defaultValue.charAt(0));
                }
            });

            // The sidebar asks the adapter for each day's events, so its day markers follow
            // whatever list onNext last set; onNext refreshes the view after changing that list.
            mCalendarView.setEventDataProvider(
                    (year, month, day) -> mAdapter.getEventsForDay(year, month, day));
        }

        endOnCreateViewSetup();
        // A view made again for this fragment has its layout colours, so none counts as applied.
        mToolbarTextColor = mStandard87 = mStandard73 = mStandard54 = mStandard50 = mStandard39 = 27433;
        // With every cached colour reset to 27433, each comparison in updateColors differs, so all
        // colours are applied to the freshly inflated views.
        updateColors();

        return view;
    }

    private void openChooseCalendarsDialog() {
        // The old dialog is removed and the transaction is added to the back stack in the same
        // step, so Back dismisses the dialog.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(CHOOSE_CALENDARS_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        ChooseCalendarsDialog dialog = new ChooseCalendarsDialog();
        dialog.show(ft, CHOOSE_CALENDARS_DIALOG_TAG);
    }

    private void openCalendarToToday(final View view) {
        // Builds the CalendarContract time URI (the calendar content URI, then "time", then the
        // millisecond value), which asks the calendar app to open at that moment; here the moment
        // is now.
        long startMillis;
        Calendar beginTime = Calendar.getInstance(Locale.getDefault());
        startMillis = beginTime.getTimeInMillis();

        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        ContentUris.appendId(builder, startMillis);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());

        LaunchUtils.startIntent(
                getActivity(),
                intent,
                view,
                "Unable to open calendar",
                true,
                getContext().getPackageManager());
    }

    @Override
    protected void updateColors() {
        // The base class updates its own views first; this override then recolours this screen's
        // views.
        super.updateColors();
        ComponentColor color = mQuickThemeManager.getComponentColor(getComponent());
        // The resolved background colour is applied to the content, and its lightness decides
        // between black and white text for the wallpaper-derived colours.
        int resolvedColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), color);
        mContent.setBackgroundColor(resolvedColor);
        boolean isBgColorLight = ColorUtil.isColorLight(resolvedColor);
        // Resource defaults used for any component colour that the switch below does not override.
        int newToolbarTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text);
        int newStandard87 = ContextCompat.getColor(getActivity(), R.color.standard_87);
        int newStandard73 = ContextCompat.getColor(getActivity(), R.color.standard_73);
        int newStandard54 = ContextCompat.getColor(getActivity(), R.color.standard_54);
        int newStandard50 = ContextCompat.getColor(getActivity(), R.color.standard_50);
        int newStandard39 = ContextCompat.getColor(getActivity(), R.color.standard_39);
        // The night boolean resource gives the default darkness, which the switch overrides for
        // wallpaper, DARK, BLACK and LIGHT colours.
        boolean isDarkTheme = getResources().getBoolean(R.bool.night);

        // update to black/white if background is white/black
        switch (color) {
            default:
                break;

            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
                // Wallpaper colours can be light or dark, so text follows the measured background:
                // black text on a light background, white on a dark one.
                if (isBgColorLight) {
                    // set to black
                    newToolbarTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_light);
                    newStandard87 = ContextCompat.getColor(getActivity(), R.color.black_87);
                    newStandard73 = ContextCompat.getColor(getActivity(), R.color.black_73);
                    newStandard54 = ContextCompat.getColor(getActivity(), R.color.black_54);
                    newStandard50 = ContextCompat.getColor(getActivity(), R.color.black_50);
                    newStandard39 = ContextCompat.getColor(getActivity(), R.color.black_39);
                    isDarkTheme = false;
                } else {
                    newToolbarTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_dark);
                    newStandard87 = ContextCompat.getColor(getActivity(), R.color.white_87);
                    newStandard73 = ContextCompat.getColor(getActivity(), R.color.white_73);
                    newStandard54 = ContextCompat.getColor(getActivity(), R.color.white_54);
                    newStandard50 = ContextCompat.getColor(getActivity(), R.color.white_50);
                    newStandard39 = ContextCompat.getColor(getActivity(), R.color.white_39);
                    isDarkTheme = true;
                }
                break;

            // DARK and BLACK backgrounds always get white text and count as dark, whatever the
            // night resource says.
            case DARK:
            case BLACK:
                newToolbarTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_dark);
                newStandard87 = ContextCompat.getColor(getActivity(), R.color.white_87);
                newStandard73 = ContextCompat.getColor(getActivity(), R.color.white_73);
                newStandard54 = ContextCompat.getColor(getActivity(), R.color.white_54);
                newStandard50 = ContextCompat.getColor(getActivity(), R.color.white_50);
                newStandard39 = ContextCompat.getColor(getActivity(), R.color.white_39);
                isDarkTheme = true;
                break;

            // LIGHT always gets black text and counts as not dark.
            case LIGHT:
                newToolbarTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_light);
                newStandard87 = ContextCompat.getColor(getActivity(), R.color.black_87);
                newStandard73 = ContextCompat.getColor(getActivity(), R.color.black_73);
                newStandard54 = ContextCompat.getColor(getActivity(), R.color.black_54);
                newStandard50 = ContextCompat.getColor(getActivity(), R.color.black_50);
                newStandard39 = ContextCompat.getColor(getActivity(), R.color.black_39);
                isDarkTheme = false;
                break;
        }

        // only set colors that changed
        if (mToolbarTextColor != newToolbarTextColor) {
            mToolbarTextColor = newToolbarTextColor;
            mDate.setTextColor(newToolbarTextColor);
        }

        // These flags collect changes so that the adapter and the sidebar are each redrawn at most
        // once, after all comparisons are done.
        boolean needsAdapterUpdate = false;
        boolean needsCalendarUpdate = false;
        if (mStandard87 != newStandard87) {
            needsAdapterUpdate = true;
            mStandard87 = newStandard87;
            mAdapter.setLine1Color(mStandard87);
            mMonthYear.setTextColor(newStandard87);
            mEmptyTitle.setTextColor(newStandard87);
        }

        // The 73 and 39 shades are not pushed to views here; the sidebar reads them the next time
        // it builds cells, so a change only sets the refresh flag.
        if (mStandard73 != newStandard73) {
            needsCalendarUpdate = true;
            mStandard73 = newStandard73;
        }

        if (mStandard54 != newStandard54) {
            mStandard54 = newStandard54;
            mEmptyText.setTextColor(newStandard54);
        }

        if (mStandard50 != newStandard50) {
            needsAdapterUpdate = true;
            mStandard50 = newStandard50;
            mAdapter.setLine2Color(mStandard50);
        }

        if (mStandard39 != newStandard39) {
            needsCalendarUpdate = true;
            mStandard39 = newStandard39;
        }

        if (mIsDarkTheme != isDarkTheme) {
            needsCalendarUpdate = true;
            mIsDarkTheme = isDarkTheme;
        }

        // Redrawing rebuilds the sidebar cells through getCellView and getWeekdayCellView, which
        // apply the new colours and today background.
        if (needsCalendarUpdate && mShowSidebar) {
            mCalendarView.refresh();
            mCalendarView.setStartDayOfTheWeek(0);
        }

        // The adapter's line colours are applied when items are bound, so existing items need a
        // full rebind to show them.
        if (needsAdapterUpdate) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void fastScrollEnded() {
        // After a fast-scroller drag ends, the sidebar is resynced the same way as after a normal
        // scroll.
        if (mShowSidebar) {
            updateCalendar();
        }
    }

    @SuppressWarnings("ResourceType")
    private void updateTitle() {
        // The selected item's month is zero-based, hence the +1; for example month 0 becomes
        // January. Day 1 is used because only the month and year are shown.
        LocalDate date = LocalDate.of(
              mCalendarView.getSelectedDateItem().getYear(),
                mCalendarView.getSelectedDateItem().getMonth() + 1,
                1);
        mMonthYear.setText(date.format(sFormatter));
    }

    /**
     * Setup calender observable
     */
    private void setupCalendarObservable() {
        // The previous events stream is dropped first, so only one stream delivers results to the
        // adapter.
        RxUtils.unsubscribe(mEventsSubscription);
        mEventsSubscription = AppObservable.bindSupportFragment(
                this,
                mCalendarDao.getCalendarObservable(mExcludedCalendarIds))
                .map(events -> {
                    // Sorting first lets distinctUntilChanged() treat the same events in a different
                    // order as equal, because List equality depends on order.
                    Collections.sort(events);
                    return events;
                })
                .distinctUntilChanged()
                .map(events -> {
                    for (Event event : events) {
                        event.loadIcon(getContext());
                    }
                    return events;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Event>>() {
            @Override
            public void onCompleted() {
                // Do nothing.
            }

            @Override
            public void onError(final Throwable e) {
                Timber.e(e, "Unable to get events for calendar card");
                // The adapter is emptied on error so that old events are not left showing behind
                // the error panel.
                mCalendarState = State.ERROR;
                mAdapter.clearEvents();
                mAdapter.notifyDataSetChanged();
                updateEmpty();
            }

            @Override
            public void onNext(final List<Event> events) {
                if (events.isEmpty()) {
                    mCalendarState = State.NO_EVENTS;
                } else {
                    mCalendarState = State.HAS_DATA;
                }

                // update day of year
                mLastUpdateDayOfYear = getDayOfYear();

                // update adapter
                mAdapter.setEvents(events);
                mAdapter.notifyDataSetChanged();
                updateEmpty();

                // The sidebar is refreshed before updateCalendar so that its day markers reflect
                // the new list before the selection moves.
                if (mShowSidebar) {
                    mCalendarView.refresh();
                    updateCalendar();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // The bus is registered only while resumed, so onPagerMove events are delivered only then;
        // onPause unregisters it.
        BusProvider.getInstance().register(this);

        boolean hasReadCalendarPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
        if (hasReadCalendarPermission) {
            // no tracked subscription or the day of year has changed
            if (mEventsSubscription == null || mLastUpdateDayOfYear != getDayOfYear()) {
                // Starts loading on the first resume after the permission is held, and reloads
                // when the last result came from an earlier day.
                setupCalendarObservable();
            }
        } else {
            // Without the permission, the stream is dropped and nulled, so that the next resume
            // with the permission granted starts loading again.
            RxUtils.unsubscribe(mEventsSubscription);
            mEventsSubscription = null;
            mCalendarState = State.NEEDS_PERMISSION;
            updateEmpty();
        }
    }

    private int getDayOfYear() {
        // Day of year in the default time zone, from 1 to 366.
        return LocalDate.now().get(ChronoField.DAY_OF_YEAR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; Otto rejects unregistering an object that is
        // not registered.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Unsubscribe from things to prevent memory leaks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are released here, in onDestroy rather than onDestroyView, so they
        // can outlive a destroyed view until the fragment itself goes.
        RxUtils.unsubscribe(mEventsSubscription);
        RxUtils.unsubscribe(mExcludedCalendarsSubscription);
    }

    /**
     * Hide the fast scroller and section when the pager moves.
     */
    @Subscribe
    public void onPagerMove(final PagerMoveEvent pagerMoveEvent) {
        // Otto calls this for each PagerMoveEvent posted while the fragment is registered.
        hideFastScrollerAndSection();
    }

    /**
     * Update the visibility of the UI elements
     */
    private void updateEmpty() {
        // Every state except HAS_DATA shows the empty panel; HAS_DATA clears this flag and fades
        // the panel out instead.
        boolean showEmptyState = true;

        switch (mCalendarState) {
            case UNDEFINED:
                // hide everything
                mEmptyTitle.setText("");
                mEmptyText .setText("");
                mEmptyButton.setVisibility(View.GONE);
                mEmptyImage.setImageResource(R.drawable.ic_empty_calendar);
                mEmptyImage.setBackgroundResource(R.drawable.circle_no_events);
                break;

            case NEEDS_PERMISSION:
                mEmptyTitle.setText(R.string.missing_calendar_permission_title);
                mEmptyText.setText(R.string.missing_calendar_permission_text);
                mEmptyButton.setVisibility(View.VISIBLE);
                mEmptyButton.setText(R.string.grant_permission);
                // Tints the button's background with the alert colour using MULTIPLY blending.
                int color = ContextCompat.getColor(getActivity(), R.color.alert);
                mEmptyButton.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                // Each tap requests READ_CALENDAR with this fragment's request code; the result
                // goes to the host activity's permission callback.
                mEmptyButton.setOnClickListener(view -> {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.READ_CALENDAR,
                    }, PERMISSIONS_REQUEST_READ_CALENDAR);
                });
                mEmptyImage.setImageResource(R.drawable.ic_empty_calendar);
                mEmptyImage.setBackgroundResource(R.drawable.circle_no_events);
                break;

            case ERROR:
                mEmptyTitle.setText(R.string.calendar_error_title);
                mEmptyText.setText(R.string.calendar_error_text);
                mEmptyButton.setVisibility(View.GONE);
                mEmptyImage.setImageResource(R.drawable.ic_empty_calendar);
                mEmptyImage.setBackgroundResource(R.drawable.circle_no_events);
                break;

            case HAS_DATA:
                // Fades the panel out over 400 ms and then makes it INVISIBLE, which also stops it
                // from taking touches meant for the list below.
                setFastScrollEnabled(true);
                mEmptyContainer.animate()
                        .alpha(0f)
                        .setDuration(400L)
                        .withEndAction(() -> {
                            mEmptyContainer.setVisibility(View.INVISIBLE);
                        })
                        .start();

                showEmptyState = false;
                break;

            case NO_EVENTS:
                mEmptyButton.setVisibility(View.GONE);
                mEmptyTitle.setText(R.string.no_events);
                mEmptyText.setText(R.string.no_events_text);
                mEmptyImage.setImageResource(R.drawable.ic_empty_calendar);
                mEmptyImage.setBackgroundResource(R.drawable.circle_no_events);
                break;

            default:
                break;
        }

        if (showEmptyState) {
            setFastScrollEnabled(false);
            // Alpha is reset to 0 before the fade-in, so the panel always animates in from
            // transparent, even if it was already showing.
            mEmptyContainer.setAlpha(0f);
            mEmptyContainer.setVisibility(View.VISIBLE);
            mEmptyContainer.animate()
                    .alpha(1f)
                    .withLayer()
                    .setDuration(400L)
                    .start();
        }
    }

    /**
     * Get the section name for the given position
     *
     * @param position The position of the item
     * @return The name, displayed as a section header
     */
    @Override
    protected String getSectionName(final int position) {
        // Position indexes the adapter's event list; the header is the event's begin month and
        // year, upper-cased in the default locale.
        final Event event = mAdapter.getEvent(position);
        return mSimpleDateFormat.format(event.getBegin()).toUpperCase(Locale.getDefault());
    }

    @Override
    protected boolean showSidePanel() {
        // A boolean resource decides whether the sidebar is used, so it can differ by
        // configuration.
        return getResources().getBoolean(R.bool.contacts_sidebar);
    }

    private void updateCalendar() {
        // The Handler posts to the calling thread's looper, here the main thread. The 20 ms delay
        // lets the list finish layout before visible positions are read.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            mStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(mIntoComplete);
            // When the first completely visible item in span 0 is position 0, the list is at its
            // top, so today is selected instead of the first event's date.
            if (mIntoComplete[0] == 0) {
                mCurrentEventCalendar.setTimeInMillis(System.currentTimeMillis());
                mCalendarView.selectDate(mCurrentEventCalendar);
            } else {
                mStaggeredGridLayoutManager.findFirstVisibleItemPositions(mInto);
                long eventTimeOnFirstVisiblePosition;
                // The layout manager reports -1 when span 0 has no visible item, for example when
                // the list is empty; the sidebar selection is then left unchanged.
                if (mInto[0] != -1) {
                    eventTimeOnFirstVisiblePosition = mAdapter.getEvent(mInto[0]).getBegin();
                    mCurrentEventCalendar.setTimeInMillis(eventTimeOnFirstVisiblePosition);
                    mCalendarView.selectDate(mCurrentEventCalendar);
                }
            }
        }, 20);
    }

    /**
     * Card state
     */
    private enum State {
        /**
         * Undefined / uninitialized state
         */
        UNDEFINED,

        /**
         * Permission has not been granted to the app
         */
        NEEDS_PERMISSION,

        /**
         * Error loading calendar events
         */
        ERROR,

        /**
         * Calendar is visible and contains data
         */
        HAS_DATA,

        /**
         * There are no events
         */
        NO_EVENTS,
    }
}
