/*
 * Stores string content under a string key in the "configs" table, using the databaseHelper
 * inherited from BaseDao. Each data method opens the database, runs one statement and closes the
 * database in a finally block. On an exception it returns 0, or "" for query. insertOrUpdate calls
 * query, through isEmpty, to choose between insert and update.
 */
package com.cy.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class ConfigDao extends BaseDao {

    public ConfigDao(Context context) {
        super(context);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Returns the new row id, or 0 if any step throws. With CONFLICT_REPLACE, an existing row with
     * the same id is replaced, so this also overwrites.
     */
    public long insert(String key, String content) {
        ContentValues initialValues = new ContentValues(1);
        initialValues.put("id", key);
        initialValues.put("content", content);
        Long now = Long.valueOf(System.currentTimeMillis());
        // The values are freshly built and hold only id and content, so created and modified
        // always get the same current time in milliseconds.
        if (!initialValues.containsKey("created")) {
            initialValues.put("created", now);
        }
        if (!initialValues.containsKey("modified")) {
            initialValues.put("modified", now);
        }

        SQLiteDatabase db = null;
        try {
            if (databaseHelper != null) {
                db = databaseHelper.getWritableDatabase();
            }
            return db.insertWithOnConflict("configs", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db);
        }
        return 0;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this key. Only modified is
     * refreshed, so the stored created stays as it was.
     */
    public int update(String key, String content) {
        ContentValues values = new ContentValues(1);
        values.put("id", key);
        values.put("content", content);
        Long now = Long.valueOf(System.currentTimeMillis());
        if (!values.containsKey("modified")) {
            values.put("modified", now);
        }

        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            return db.update("configs", values, "id=?", new String[] { key });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db);
        }
        return 0;
    }

    public String query(String key) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = databaseHelper.getReadableDatabase();
            c = db.query("configs", null, "id=?",
                    new String[] { key }, null, null, null);
            // Only the first matching row is read. Both "no row" and any exception fall through to
            // the "" below.
            while (c.moveToNext()) {
                return c.getString(c.getColumnIndex("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb(db);
        }

        return "";
    }

    public void insertOrUpdate(String key, String content) {
        // A row whose content is null or "" counts as empty, so it goes through insert and REPLACE
        // overwrites it rather than being updated.
        if (isEmpty(key)) {
            insert(key, content);
        } else {
            update(key, content);
        }
    }

    public boolean isEmpty(String key) {
        String res = query(key);
        return TextUtils.isEmpty(res);
    }

    public int deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            return db.delete("configs", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db);
        }
        return 0;
    }
}
