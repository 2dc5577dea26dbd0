package vest.xlibcore.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载进度记录：每个文件已下载的字节数
 */
public class RecordStore extends SQLiteOpenHelper {
    private static final String TABLE = "download_record";

    public RecordStore(Context context) {
        super(context, "xlibcore_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so one file name holds one row even when two files of that name
        // lie in different dirs.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, dir TEXT, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 已下载的字节数; 没有记录时返回0
     */
    public synchronized long getSize(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"size"}, "name=?", new String[]{name}, null, null, null);
        try {
            // A name with no row gives 0, the same as a download at its start.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void insert(String name, String dir, long size) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("dir", dir);
        values.put("size", size);
        // CONFLICT_REPLACE replaces the whole row, so re-inserting a name overwrites its dir as
        // well as its size.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(String name, long size) {
        ContentValues values = new ContentValues();
        values.put("size", size);
        // When no row matched, a row is inserted with a null dir.
        if (getWritableDatabase().update(TABLE, values, "name=?", new String[]{name}) == 0) {
            insert(name, null, size);
        }
    }

    /**
     * The methods lock on this instance only, so separate RecordStore objects do not exclude each
     * other.
     */
    public synchronized void remove(String name) {
        getWritableDatabase().delete(TABLE, "name=?", new String[]{name});
    }
}
