package com.renlenix.asap.bus.events.todo;

/**
 * Signals that the todo sort preference has changed.
 */
public class TodoSortChangedEvent {
}
