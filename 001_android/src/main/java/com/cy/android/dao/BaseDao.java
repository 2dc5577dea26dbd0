package com.cy.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the table DAOs: each DAO opens its own helper over the app's config database and
 * closes it in close(). The provider com.cy.android.provider.Config reads the same database
 * through its own DatabaseHelper instance.
 */
public class BaseDao {

    protected DatabaseHelper databaseHelper;

    public BaseDao(Context context) {
        // The application context keeps the helper from holding on to an activity.
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Closes the helper; a later call on this DAO opens the database again.
     */
    public void close() {
        // Closing the helper also closes any database it handed out, including one another method
        // of this DAO is still using.
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * Null and already closed databases are skipped, so calling this twice does no harm.
     */
    protected void closeDb(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Null and already closed cursors are skipped, so this can sit in a finally block.
     */
    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Owns the "configs" table: id is the key (REPLACE on insert overwrites the row with the same
     * id), content the cached text, created/modified millisecond timestamps.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "config.db";
        /**
         * Raising this version runs onUpgrade, which does nothing, so the old table stays as it
         * was.
         */
        private static final int DATABASE_VERSION = 1;
        public static final String TABLE_CONFIGS = "configs";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONFIGS + " ("
                    + "id TEXT PRIMARY KEY,"
                    + "content TEXT,"
                    + "created INTEGER,"
                    + "modified INTEGER);");
        }

        /**
         * Version 1 is the only schema, so there is nothing to migrate yet.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
