/*
 * Persists to-do lists and their items in two tables, linked by each item's list_id. Lists and
 * items follow the same pattern: a SqlBrite query stream, an extractor that turns the emitted
 * cursor into model objects and closes it, and a save-or-update that inserts when the id is -1 and
 * updates by _id otherwise. The combined methods wrap a list and its items in one transaction.
 * Saving writes the list first so its row id is known before items reference it, and deletion
 * removes items before their list.
 */
package com.renlenix.asap.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.renlenix.asap.db.SqlBriteHelper;
import com.renlenix.asap.dialogs.TodoSortByDialog;
import com.renlenix.asap.model.TodoItem;
import com.renlenix.asap.model.TodoList;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TodoDao {

    private BriteDatabase mDb;

    public TodoDao() {
        mDb = SqlBriteHelper.getInstance().getDb();
    }

    public Observable<SqlBrite.Query> getAllTodoLists() {
        final String sql = "SELECT * FROM todo_lists";
        return mDb.createQuery("todo_lists", sql);
    }

    public List<TodoList> extractTodoListsFromCursor(final Cursor cursor) {
        List<TodoList> todoLists = new ArrayList<>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    long created = cursor.getLong(cursor.getColumnIndex("created"));

                    todoLists.add(new TodoList(id, title, created));
                    cursor.moveToNext();
                }
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return todoLists;
    }

    /**
     * The list is saved first because a newly inserted list only gets its id from that insert;
     * every item is then pointed at that id before being written. saveOrUpdateTodoItems opens its
     * own transaction, which nests inside this one, so a failure anywhere rolls back the list and
     * all items together.
     */
    public TodoList saveOrUpdateTodoListWithItems(final TodoList todoList, final List<TodoItem> todoItems) {
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {
            TodoList updatedList = saveOrUpdateTodoList(todoList);

            for (TodoItem item : todoItems) {
                // Overwrites whatever list_id the items carried, so passing items here also moves
                // them into this list.
                item.listId = updatedList.id;
            }

            saveOrUpdateTodoItems(todoItems);
            transaction.markSuccessful();
            return updatedList;
        } finally {
            transaction.end();
        }
    }

    public TodoList saveOrUpdateTodoList(final TodoList todoList) {
        if (todoList.id == -1) {
            return saveTodoList(todoList);
        }
        else {
            return updateTodoList(todoList);
        }
    }

    private TodoList saveTodoList(final TodoList todoList) {
        ContentValues cv = new ContentValues();
        cv.put("title", todoList.title);
        cv.put("created", todoList.created);

        long id = mDb.insert("todo_lists", cv);
        todoList.id = id;
        return todoList;
    }

    private TodoList updateTodoList(final TodoList todoList) {
        ContentValues cv = new ContentValues();
        cv.put("title", todoList.title);
        cv.put("created", todoList.created);

        String whereArgs[] = { String.valueOf(todoList.id) };
        mDb.update("todo_lists", cv, "_id=?", whereArgs);
        return todoList;
    }

    /**
     * Items go first, then the list, inside one transaction, so a failure partway leaves both
     * tables as they were.
     */
    public void deleteTodoListWithItems(final TodoList todoList) {
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {
            deleteTodoItems(todoList.id);
            deleteTodoList(todoList);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Removes only the list row; its items stay unless deleteTodoItems is also called, as
     * deleteTodoListWithItems does.
     */
    public void deleteTodoList(final TodoList todoList) {
        String whereArgs[] = { String.valueOf(todoList.id) };
        mDb.delete("todo_lists", "_id=?", whereArgs);
    }

    /**
     * Every sort uses created as a tie-breaker, except CREATED, which uses it alone. For example,
     * ALPHABETICAL yields ORDER BY text, created ASC, so equal texts are ordered oldest first. The
     * list id is bound as a parameter, while the sort columns are placed into the SQL text.
     */
    public Observable<SqlBrite.Query> getAllTodoItems(final long listId, final TodoSortByDialog.TodoSortBy todoSortBy) {

        String sortOrder = "";
        switch (todoSortBy) {
            case MANUAL: sortOrder = "position, created"; break;
            case CREATED: sortOrder = "created"; break;
            case ALPHABETICAL: sortOrder = "text, created"; break;
            case PRIORITY: sortOrder = "priority, created"; break;
            default: break;
        }

        final String sql = "SELECT * FROM todo_items WHERE list_id=? " +
                "ORDER BY " + sortOrder + " ASC";
        return mDb.createQuery("todo_items", sql, String.valueOf(listId));
    }

    /**
     * Reads rows in cursor order, so the ordering chosen in getAllTodoItems carries through to the
     * returned list.
     */
    public List<TodoItem> extractTodoItemsFromCursor(final Cursor cursor) {
        List<TodoItem> todoItems = new ArrayList<>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long listId = cursor.getInt(cursor.getColumnIndex("list_id"));
                    String text = cursor.getString(cursor.getColumnIndex("text"));
                    int priority = cursor.getInt(cursor.getColumnIndex("priority"));
                    long created = cursor.getLong(cursor.getColumnIndex("created"));
                    int position = cursor.getInt(cursor.getColumnIndex("position"));

                    todoItems.add(new TodoItem(id, listId, text, priority, created, position));
                    cursor.moveToNext();
                }
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return todoItems;
    }

    /**
     * -1 marks an item not yet stored; saveTodoItem replaces it with the new row id, so a second
     * call updates the same row.
     */
    public TodoItem saveOrUpdateTodoItem(final TodoItem todoItem) {
        if (todoItem.id == -1) {
            return saveTodoItem(todoItem);
        }
        else {
            return updateTodoItem(todoItem);
        }
    }

    private TodoItem saveTodoItem(final TodoItem todoItem) {
        ContentValues cv = new ContentValues();
        cv.put("list_id", todoItem.listId);
        cv.put("text", todoItem.text);
        cv.put("priority", todoItem.priority);
        cv.put("created", todoItem.created);
        cv.put("position", todoItem.position);

        long id = mDb.insert("todo_items", cv);
        todoItem.id = id;
        return todoItem;
    }

    private TodoItem updateTodoItem(final TodoItem todoItem) {
        ContentValues cv = new ContentValues();
        cv.put("list_id", todoItem.listId);
        cv.put("text", todoItem.text);
        cv.put("priority", todoItem.priority);
        cv.put("created", todoItem.created);
        cv.put("position", todoItem.position);

        String whereArgs[] = { String.valueOf(todoItem.id) };
        mDb.update("todo_items", cv, "_id=?", whereArgs);
        return todoItem;
    }

    /**
     * Deletes every item of one list; a list id with no items deletes nothing.
     */
    public void deleteTodoItems(final long listId) {
        String whereArgs[] = { String.valueOf(listId) };
        mDb.delete("todo_items", "list_id = ?", whereArgs);
    }

    /**
     * Builds one placeholder per item and binds the ids separately: for items with ids 4, 7 and 9
     * the clause is _id IN (?,?,?) with arguments 4, 7 and 9. Only rows with those ids are
     * deleted, whatever list they belong to.
     */
    public void deleteTodoItems(final List<TodoItem> todoItems) {
        StringBuilder args = new StringBuilder();
        String[] whereArgs = new String[todoItems.size()];

        // The flag keeps a comma from being added before the first placeholder, so the list never
        // starts with a separator.
        boolean first = true;
        for (int i = 0; i < todoItems.size(); i++) {
            whereArgs[i] = String.valueOf(todoItems.get(i).id);
            if (!first) {
                args.append(",");
            }
            args.append("?");
            first = false;
        }

        final String whereClause = "_id IN (" + args.toString() + ")";
        mDb.delete("todo_items", whereClause, whereArgs);
    }

    /**
     * Writes all items in one transaction; when called from saveOrUpdateTodoListWithItems, it
     * joins that outer transaction.
     */
    public void saveOrUpdateTodoItems(final List<TodoItem> todoItems) {
        BriteDatabase.Transaction transaction = mDb.newTransaction();
        try {

            for (TodoItem todoItem : todoItems) {
                saveOrUpdateTodoItem(todoItem);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

}
