/*
 * A to-do list's id, title and creation time, with identity taken from id alone. It is
 * Serializable so a list can be passed whole.
 */
package com.renlenix.asap.model;

import java.io.Serializable;

/**
 * A named to-do list. Items point at it through TodoItem.listId.
 */
public class TodoList implements Serializable
{
    /**
     * -1 means the list is not stored yet; TodoDao then inserts it and writes the row id back.
     */
    public long id = -1;
    /**
     * May be null; neither equals nor hashCode reads it.
     */
    public String title;
    /**
     * Milliseconds since the epoch.
     */
    public long created;

    /**
     * New lists take the current time as created.
     */
    public TodoList()
    {
        created = System.currentTimeMillis();
    }

    public TodoList(long id, String title, long created)
    {
        this.id = id;
        this.title = title;
        this.created = created;
    }

    /**
     * Only id is compared, so a stand-in built with just the id finds the stored list.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TodoList))
        {
            return false;
        }
        // Two lists that are not stored yet both have id -1, so they compare equal.
        return id == ((TodoList) o).id;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int, matching Long.hashCode. For id -1 the two halves are
        // all ones, so the XOR gives 0, and every unsaved list hashes to 0.
        return (int) (id ^ (id >>> 32));
    }
}
