package com.cy.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cy.android.dao.BaseDao;

/**
 * Read access to the "configs" cache table that ConfigDao writes (same database file, opened
 * through its own helper). Rows are found through a selection on the id column, e.g. "id=?" with
 * the cache key.
 */
public class Config extends ContentProvider {

    /**
     * Must equal the authority this provider is registered under, or CONTENT_URI does not resolve.
     */
    public static final String AUTHORITY = "com.cy.android.provider.Config";

    public static final class Configs {
        /**
         * Columns: id (the cache key), content, created, modified; see BaseDao.DatabaseHelper.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/configs");

        private Configs() {
        }
    }

    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cy.config";

    private BaseDao.DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file; the database is opened on the first query.
        databaseHelper = new BaseDao.DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.query(BaseDao.DatabaseHelper.TABLE_CONFIGS, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    /**
     * The table is written only through ConfigDao.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused so ConfigDao stays the only writer of the cache.
        throw new UnsupportedOperationException("configs are written through ConfigDao");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("configs are written through ConfigDao");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("configs are written through ConfigDao");
    }
}
