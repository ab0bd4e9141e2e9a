/*
 * Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar.FlexibleCalendarView),
 * written from this app's callers: a month grid with a weekday header, built from the cells the
 * caller's CalendarView supplies. A horizontal swipe changes the month, a tap selects a day.
 */
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.BaseCellView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

public class FlexibleCalendarView extends LinearLayout {
    /** Directions passed to OnMonthChangeListener: to an earlier or a later month. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private static final int WEEKS = 6;
    private static final int DAYS = 7;

    /** Supplies the cell views; the caller may reuse convertView. */
    public interface CalendarView {
        BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /** dayOfWeek is a java.util.Calendar day (SUNDAY..SATURDAY), defaultValue its short name. */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    public interface OnMonthChangeListener {
        /** month is 0-based. */
        void onMonthChange(int year, int month, int direction);
    }

    public interface EventDataProvider {
        /** month is 0-based. */
        List<? extends Event> getEventsForTheDay(int year, int month, int day);
    }

    private final LinearLayout mWeekdayRow;
    private final LinearLayout[] mWeekRows = new LinearLayout[WEEKS];
    private final BaseCellView[] mWeekdayCells = new BaseCellView[DAYS];
    private final BaseCellView[] mCells = new BaseCellView[WEEKS * DAYS];
    private final int mTouchSlop;

    private CalendarView mCalendarView;
    private OnMonthChangeListener mOnMonthChangeListener;
    private EventDataProvider mEventDataProvider;
    private SelectedDateItem mSelectedDateItem;
    private int mDisplayYear;
    private int mDisplayMonth;
    private int mStartDayOfTheWeek;
    private float mDownX;
    private float mDownY;

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar today = Calendar.getInstance();
        mStartDayOfTheWeek = today.getFirstDayOfWeek();
        mDisplayYear = today.get(Calendar.YEAR);
        mDisplayMonth = today.get(Calendar.MONTH);
        mSelectedDateItem = new SelectedDateItem(mDisplayYear, mDisplayMonth, today.get(Calendar.DAY_OF_MONTH));
        mWeekdayRow = addRow();
        for (int i = 0; i < WEEKS; i++) {
            mWeekRows[i] = addRow();
        }
    }

    public void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
        refresh();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    public void setEventDataProvider(EventDataProvider provider) {
        mEventDataProvider = provider;
        refresh();
    }

    public SelectedDateItem getSelectedDateItem() {
        return mSelectedDateItem;
    }

    /** Takes a java.util.Calendar day, SUNDAY (1) to SATURDAY (7); other values mean SUNDAY. */
    public void setStartDayOfTheWeek(int startDayOfTheWeek) {
        if (startDayOfTheWeek < Calendar.SUNDAY || startDayOfTheWeek > Calendar.SATURDAY) {
            startDayOfTheWeek = Calendar.SUNDAY;
        }
        if (mStartDayOfTheWeek != startDayOfTheWeek) {
            mStartDayOfTheWeek = startDayOfTheWeek;
            refresh();
        }
    }

    /** Selects the date, showing its month. */
    public void selectDate(Calendar date) {
        select(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** Rebinds every cell: cell types, texts and event markers. */
    public void refresh() {
        if (mCalendarView == null) {
            return;
        }
        String[] weekdayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < DAYS; i++) {
            int dayOfWeek = (mStartDayOfTheWeek - 1 + i) % DAYS + 1;
            BaseCellView cell = mCalendarView.getWeekdayCellView(i, mWeekdayCells[i], mWeekdayRow);
            mWeekdayCells[i] = place(mWeekdayRow, i, mWeekdayCells[i], cell);
            cell.setText(mCalendarView.getDayOfWeekDisplayValue(dayOfWeek, weekdayNames[dayOfWeek]));
        }

        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mDisplayYear, mDisplayMonth, 1);
        int offset = (month.get(Calendar.DAY_OF_WEEK) - mStartDayOfTheWeek + DAYS) % DAYS;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean todayInMonth = today.get(Calendar.YEAR) == mDisplayYear
                && today.get(Calendar.MONTH) == mDisplayMonth;
        boolean selectedInMonth = mSelectedDateItem.getYear() == mDisplayYear
                && mSelectedDateItem.getMonth() == mDisplayMonth;

        for (int i = 0; i < mCells.length; i++) {
            final int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= daysInMonth;
            boolean isToday = inMonth && todayInMonth && today.get(Calendar.DAY_OF_MONTH) == day;
            boolean isSelected = inMonth && selectedInMonth && mSelectedDateItem.getDay() == day;
            int cellType;
            if (!inMonth) {
                cellType = BaseCellView.OUTSIDE_MONTH;
            } else if (isToday) {
                cellType = isSelected ? BaseCellView.SELECTED_TODAY : BaseCellView.TODAY;
            } else {
                cellType = isSelected ? BaseCellView.SELECTED : BaseCellView.REGULAR;
            }
            LinearLayout row = mWeekRows[i / DAYS];
            BaseCellView cell = mCalendarView.getCellView(i, mCells[i], row, cellType);
            mCells[i] = place(row, i % DAYS, mCells[i], cell);
            cell.setSelected(isSelected);
            cell.setActivated(isToday);
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setEvents(inMonth && mEventDataProvider != null
                    ? mEventDataProvider.getEventsForTheDay(mDisplayYear, mDisplayMonth, day) : null);
            if (inMonth) {
                cell.setOnClickListener(v -> select(mDisplayYear, mDisplayMonth, day));
            } else {
                cell.setOnClickListener(null);
                cell.setClickable(false);
            }
        }
    }

    /** Lets a horizontal swipe reach this view instead of a scrolling parent such as a ViewPager. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // A month changes only when the finger lifts after a horizontal swipe wider than a
                // sixth of the view, and there is no paging animation; the library moves between
                // months in a ViewPager.
                if (isHorizontalSwipe(ev) && Math.abs(dx) > getWidth() / 6f) {
                    moveMonth(dx < 0 ? 1 : -1);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void moveMonth(int months) {
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(mDisplayYear, mDisplayMonth, 1);
        target.add(Calendar.MONTH, months);
        int day = Math.min(mSelectedDateItem.getDay(), target.getActualMaximum(Calendar.DAY_OF_MONTH));
        select(target.get(Calendar.YEAR), target.get(Calendar.MONTH), day);
    }

    private void select(int year, int month, int day) {
        mSelectedDateItem = new SelectedDateItem(year, month, day);
        int direction = Integer.compare(year * 12 + month, mDisplayYear * 12 + mDisplayMonth);
        mDisplayYear = year;
        mDisplayMonth = month;
        refresh();
        if (direction != 0 && mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(year, month, direction > 0 ? RIGHT : LEFT);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Puts the cell at the column of the row unless it is the view already there. */
    private static BaseCellView place(LinearLayout row, int column, BaseCellView old, BaseCellView cell) {
        if (cell != old) {
            if (old != null) {
                row.removeView(old);
            }
            row.addView(cell, column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return cell;
    }
}
