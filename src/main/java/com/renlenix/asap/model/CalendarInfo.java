/*
 * An immutable holder whose values are set once in the constructor. It does not override equals or
 * hashCode, so two instances with the same id are still different objects to collections.
 */
package com.renlenix.asap.model;

/**
 * One calendar of the Calendar provider: its id, display name, account (group) and colour.
 */
public class CalendarInfo
{
    /**
     * The calendar's row id; events refer to their calendar by this value through getCalendarId.
     */
    private final long mId;
    private final String mName;
    private final String mGroup;
    private final int mColor;

    public CalendarInfo(long id, String name, String group, int color)
    {
        mId = id;
        mName = name;
        mGroup = group;
        mColor = color;
    }

    public long getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * The account the calendar belongs to, e.g. an e-mail address.
     */
    public String getGroup()
    {
        return mGroup;
    }

    public int getColor()
    {
        return mColor;
    }
}
