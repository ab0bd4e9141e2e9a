/*
 * Holds a replaceable list of calendar events and serves it in two ways. It shows them as
 * RecyclerView rows with a colour dot, an optional icon and a formatted time, and as per-day
 * markers for a month view. Both read the same list, so setEvents or clearEvents followed by the
 * caller's notify updates rows and markers together. All-day events are compared and formatted in
 * UTC, timed events in the device time zone.
 */
package com.renlenix.asap.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.asap.R;
import com.renlenix.asap.model.Event;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.RecycleViewOnClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * The events of the calendar card, in the order given, and the event markers of its month view.
 * Line 1 is the title; line 2 the time and the place.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The adapter never edits this list, only replaces it; setEvents keeps the caller's list, so
     * later changes to it show up here.
     */
    private List<Event> mEvents = new ArrayList<>();
    /**
     * May stay null; the row click handlers check it.
     */
    private RecycleViewOnClickListener mOnClickListener;
    private int mLine1Color;
    private int mLine2Color;

    public EventsAdapter(Context context) {
        mContext = context;
        // Default text colours until setLine1Color or setLine2Color replaces them.
        mLine1Color = ContextCompat.getColor(context, R.color.standard_87);
        mLine2Color = ContextCompat.getColor(context, R.color.standard_50);
    }

    public Event getEvent(int position) {
        return mEvents.get(position);
    }

    public void setOnItemClickListener(RecycleViewOnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The colour setters and the list changes below do not notify; the caller does.
     */
    public void setLine1Color(int color) {
        mLine1Color = color;
    }

    public void setLine2Color(int color) {
        mLine2Color = color;
    }

    public void clearEvents() {
        // A new list is made, so a list passed earlier to setEvents is left intact.
        mEvents = new ArrayList<>();
    }

    public void setEvents(List<Event> events) {
        mEvents = events;
    }

    /**
     * Markers for one day of the month view (month 0-based, local time): every event that
     * overlaps the day, in its colour. All-day events are stored as UTC midnights, so they are
     * matched against the UTC day.
     */
    public List<? extends com.p_v.flexiblecalendar.entity.Event> getEventsForDay(int year, int month, int day) {
        // Both ranges cover the same calendar date: the local one for timed events, the UTC one
        // for all-day events.
        long[] localDay = getDay(TimeZone.getDefault(), year, month, day);
        long[] utcDay = getDay(TimeZone.getTimeZone("UTC"), year, month, day);

        List<com.p_v.flexiblecalendar.entity.Event> markers = new ArrayList<>();
        for (Event event : mEvents) {
            long[] range = event.isAllDay() ? utcDay : localDay;
            // An event without length counts on the day it begins.
            boolean overlaps = event.getBegin() < range[1]
                    && (event.getEnd() > range[0] || event.getBegin() >= range[0]);
            // Trace with a day from 1000 to 2000: an event from 500 to 1500 overlaps, and so does
            // one from 1500 to 2500. One from 2000 to 3000 does not, since the day's end is
            // exclusive. A zero-length event at 1000 counts by the second test; one at 900 does
            // not.
            if (overlaps) {
                // Each marker is a lambda for the library's event type that returns this event's
                // colour when asked.
                markers.add(event::getColor);
            }
        }
        return markers;
    }

    /**
     * Start (inclusive) and end (exclusive) of the day in the given time zone, in ms.
     */
    private static long[] getDay(TimeZone timeZone, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(timeZone);
        // clear zeroes the time fields taken from the current moment, so the start is the date's
        // midnight rather than the current hour.
        calendar.clear();
        calendar.set(year, month, day);
        long start = calendar.getTimeInMillis();
        // Adding a calendar day, not a fixed 24 hours, keeps the end on the next midnight across a
        // daylight-saving change, where the day lasts 23 or 25 hours; the last day of a month
        // rolls into the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new long[] {start, calendar.getTimeInMillis()};
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event event = mEvents.get(position);

        holder.mLine1.setText(event.getTitle());
        holder.mLine1.setTextColor(mLine1Color);
        holder.mLine2.setText(getWhenAndWhere(event));
        holder.mLine2.setTextColor(mLine2Color);

        // mutate gives this row its own drawable, so colouring it does not recolour the dots of
        // other rows that share the same resource.
        Drawable dot = ContextCompat.getDrawable(mContext, R.drawable.circle_color).mutate();
        ColorUtil.setShapeColor(dot, event.getColor());
        holder.mColor.setBackground(dot);

        if (event.getIcon() != null) {
            holder.mIcon.setImageDrawable(event.getIcon());
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            // Set to GONE rather than left as it is, since the row may be recycled from an event
            // that had an icon.
            holder.mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * e.g. "Mon, Jan 7, 10:00 – 11:00 · Room 4"; all-day events show dates only.
     */
    private String getWhenAndWhere(Event event) {
        String when;
        if (event.isAllDay()) {
            // All-day times are UTC midnights, so they are formatted in UTC; in a device zone west
            // of UTC they would show as the day before.
            when = DateUtils.formatDateRange(mContext, new Formatter(), event.getBegin(),
                    event.getEnd(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_ABBREV_ALL, "UTC").toString();
        } else {
            // Timed events use the device time zone and show the time as well.
            when = DateUtils.formatDateRange(mContext, event.getBegin(), event.getEnd(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        }
        return TextUtils.isEmpty(event.getLocation()) ? when : when + " · " + event.getLocation();
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * Instances of a recurring event share the event id, so the begin time is part of the id.
     */
    @Override
    public long getItemId(int position) {
        Event event = mEvents.get(position);
        // Objects.hash gives an int, widened to long here; two occurrences of one event differ by
        // their begin times.
        return Objects.hash(event.getEventId(), event.getBegin());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mColor;
        final TextView mLine1;
        final TextView mLine2;
        final ImageView mIcon;

        ViewHolder(View itemView) {
            super(itemView);
            mColor = itemView.findViewById(R.id.event_color);
            mLine1 = itemView.findViewById(R.id.event_line1);
            mLine2 = itemView.findViewById(R.id.event_line2);
            mIcon = itemView.findViewById(R.id.event_icon);

            // The position is read at click time; -1 means the row is being removed.
            itemView.setOnClickListener(v -> {
                // A missing listener or a row without a position makes the click do nothing.
                if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickListener.onItemClick(v, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnClickListener.onItemLongClick(v, getAdapterPosition());
                    return true;
                }
                return false;
            });
        }
    }
}
