/*
 * Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar.entity.Event), written from
 * this app's callers.
 */
package com.p_v.flexiblecalendar.entity;

/**
 * One event marker of a day cell, drawn as a dot in the event's colour.
 */
public interface Event {
    int getColor();
}
