/*
 * A calendar event instance that sorts by time and compares by value. compareTo orders instances
 * by begin, then all-day first, then end, title and id. equals and hashCode cover every
 * constructor value but leave out the icon, so loading the icon never changes an event's hash. The
 * icon is the only mutable state, and loadIcon fills it later.
 */
package com.renlenix.asap.model;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * One instance of a calendar event, as the Calendar provider's instances table gives it. Times are
 * milliseconds; for all-day events they are UTC midnights, as the provider stores them.
 */
public class Event implements Comparable<Event>
{
    /**
     * Several instances of a recurring event share this id; begin and end tell them apart.
     */
    private final long mEventId;
    private final long mCalendarId;
    private final String mTitle;
    private final String mLocation;
    private final long mBegin;
    private final long mEnd;
    private final boolean mAllDay;
    private final int mColor;
    /**
     * Matched against account authenticator types in loadIcon; null means no icon is looked up.
     */
    private final String mAccountType;

    /**
     * Set by loadIcon; not part of equality.
     */
    private Drawable mIcon;

    public Event(long eventId, long calendarId, String title, String location, long begin, long end,
                 boolean allDay, int color, String accountType)
    {
        mEventId = eventId;
        mCalendarId = calendarId;
        mTitle = title;
        mLocation = location;
        mBegin = begin;
        mEnd = end;
        mAllDay = allDay;
        mColor = color;
        mAccountType = accountType;
    }

    public long getEventId()
    {
        return mEventId;
    }

    public long getCalendarId()
    {
        return mCalendarId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getLocation()
    {
        return mLocation;
    }

    public long getBegin()
    {
        return mBegin;
    }

    public long getEnd()
    {
        return mEnd;
    }

    public boolean isAllDay()
    {
        return mAllDay;
    }

    /**
     * The event's own colour, or its calendar's colour when it has none.
     */
    public int getColor()
    {
        return mColor;
    }

    /**
     * Null until loadIcon has run, and for calendars whose account has no app icon (e.g. local
     * calendars).
     */
    public Drawable getIcon()
    {
        return mIcon;
    }

    /**
     * Loads the icon of the app that syncs this event's calendar account. It asks the account
     * and package managers, so call it off the main thread.
     */
    public void loadIcon(Context context)
    {
        // Reset first, so a repeated call that finds no match does not keep an earlier icon.
        mIcon = null;
        if (mAccountType == null)
        {
            return;
        }
        // The first authenticator whose type matches and that has an icon wins. Later matches are
        // ignored.
        for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes())
        {
            // An iconId of 0 is not a valid resource id, so such an entry is skipped.
            if (mAccountType.equals(description.type) && description.iconId != 0)
            {
                mIcon = context.getPackageManager().getDrawable(description.packageName, description.iconId, null);
                return;
            }
        }
    }

    /**
     * Earliest begin first; all-day events before timed ones that begin at the same moment, then
     * by end, title and event id.
     */
    @Override
    public int compareTo(@NonNull Event other)
    {
        // Each step below only runs when every earlier key is equal.
        int result = Long.compare(mBegin, other.mBegin);
        if (result == 0)
        {
            // The arguments are swapped so that true sorts first. If this is all-day and other is
            // not, compare(false, true) gives -1 and this comes first.
            result = Boolean.compare(other.mAllDay, mAllDay);
        }
        if (result == 0)
        {
            result = Long.compare(mEnd, other.mEnd);
        }
        if (result == 0)
        {
            // valueOf turns a null title into the text "null", so null titles sort as that word
            // and never throw. Against "Meeting", 'n' comes after 'M', so the null title sorts
            // later.
            result = String.valueOf(mTitle).compareTo(String.valueOf(other.mTitle));
        }
        if (result == 0)
        {
            // The final key, so two instances that differ only in their event id still have a
            // fixed order.
            result = Long.compare(mEventId, other.mEventId);
        }
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Event))
        {
            return false;
        }
        Event event = (Event) o;
        // Every constructor value is compared and mIcon is not, so the same instance loaded twice
        // is equal with or without its icon.
        return mEventId == event.mEventId
                && mCalendarId == event.mCalendarId
                && mBegin == event.mBegin
                && mEnd == event.mEnd
                && mAllDay == event.mAllDay
                && mColor == event.mColor
                && Objects.equals(mTitle, event.mTitle)
                && Objects.equals(mLocation, event.mLocation)
                && Objects.equals(mAccountType, event.mAccountType);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, which keeps equal events in the same hash bucket.
        return Objects.hash(mEventId, mCalendarId, mBegin, mEnd, mAllDay, mColor, mTitle, mLocation, mAccountType);
    }
}
