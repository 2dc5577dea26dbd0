package com.cy.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Keeps one row per APK download of HttpService/DownloadThread, found by its uri or by
 * download_id + third_id + download_type. The column names of the local file and media type are
 * the same strings as android.app.DownloadManager.COLUMN_LOCAL_URI, COLUMN_LOCAL_FILENAME and
 * COLUMN_MEDIA_TYPE, so DownloadUtil can read them through those constants.
 */
public class Download extends ContentProvider {

    public static final String AUTHORITY = "com.cy.android.provider.Download";

    public static final class Downloads implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

        /** Remote url of the file. */
        public static final String URI = "uri";
        /** Directory the file is written to. */
        public static final String LOCAL_URI = "local_uri";
        /** File name inside local_uri; the part file is this name + ".tmp". */
        public static final String LOCAL_FILENAME = "local_filename";
        /**
         * Both counters start at 0 from the table defaults until the download thread updates them.
         */
        public static final String BYTES_SO_FAR = "bytes_so_far";
        public static final String TOTAL_SIZE = "total_size";
        /** One of the DownloadThread.DOWNLOAD_STATUS_* values. */
        public static final String STATUS = "status";
        /** Id of the item (article, ad) that started the download. */
        public static final String DOWNLOAD_ID = "download_id";
        /** Kind of the starting item (HttpService.AD_* values). */
        public static final String DOWNLOAD_TYPE = "download_type";
        /**
         * Part of the download_id + third_id + download_type lookup; defaults to 0.
         */
        public static final String THIRD_ID = "third_id";
        /**
         * No default, so it is null until set.
         */
        public static final String MEDIA_TYPE = "media_type";

        private Downloads() {
        }
    }

    private static final String TABLE_DOWNLOADS = "downloads";

    private static final int DOWNLOADS = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare collection path matches. The CONTENT_URI/<_id> that insert returns is
        // refused by checkUri, so rows are read back with a selection such as "_id=?".
        URI_MATCHER.addURI(AUTHORITY, "downloads", DOWNLOADS);
    }

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        return db.query(TABLE_DOWNLOADS, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "vnd.android.cursor.dir/vnd.cy.download";
    }

    /**
     * Returns CONTENT_URI/<_id>; DownloadThread takes the new row's id from its last segment and
     * uses it as the notification id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_DOWNLOADS, null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be written; callers then get null
        // instead of a uri.
        if (rowId < 0) {
            return null;
        }
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // A null selection deletes every row; the return value is the number of rows removed.
        return db.delete(TABLE_DOWNLOADS, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Returns the number of rows changed, 0 when the selection matched none.
        return db.update(TABLE_DOWNLOADS, values, selection, selectionArgs);
    }

    /**
     * Rows are addressed through CONTENT_URI with a selection; other uris are refused.
     */
    private void checkUri(Uri uri) {
        if (URI_MATCHER.match(uri) != DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "download.db";
        private static final int DATABASE_VERSION = 1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id from being reused after a delete, so a new download never
            // takes the notification id of an earlier one.
            db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " ("
                    + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Downloads.URI + " TEXT,"
                    + Downloads.LOCAL_URI + " TEXT,"
                    + Downloads.LOCAL_FILENAME + " TEXT,"
                    + Downloads.BYTES_SO_FAR + " INTEGER DEFAULT 0,"
                    + Downloads.TOTAL_SIZE + " INTEGER DEFAULT 0,"
                    + Downloads.STATUS + " INTEGER DEFAULT 0,"
                    + Downloads.DOWNLOAD_ID + " INTEGER DEFAULT 0,"
                    + Downloads.DOWNLOAD_TYPE + " INTEGER DEFAULT 0,"
                    + Downloads.THIRD_ID + " INTEGER DEFAULT 0,"
                    + Downloads.MEDIA_TYPE + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
