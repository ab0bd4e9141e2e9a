/*
 * Holds one to-do entry with its list, text, priority, creation time and position. Its identity is
 * its id alone.
 */
package com.renlenix.asap.model;

import java.io.Serializable;

/**
 * This is a model that represents a Todo item.
 */
public class TodoItem implements Serializable
{

    public long id = -1;
    public long listId = -1;
    public String text;
    public int priority;
    public long created;
    public int position = 0;

    /**
     * A new item is stamped with the current time and given priority 5.
     */
    public TodoItem()
    {
        created = System.currentTimeMillis();
        priority = 5;
    }

    public TodoItem(long id, long listId, String text, int priority, long created, int position)
    {
        this.id = id;
        this.listId = listId;
        this.text = text;
        this.priority = priority;
        this.created = created;
        this.position = position;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TodoItem))
        {
            return false;
        }

        TodoItem todoItem = (TodoItem) o;

        // Only id counts, so two unsaved items that both keep the -1 default are equal.
        return id == todoItem.id;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int the way Long.hashCode does. For id -1 the high word is
        // all ones, so the XOR is 0xFFFFFFFF00000000, whose low 32 bits give a hash of 0.
        return (int) (id ^ (id >>> 32));
    }
}
