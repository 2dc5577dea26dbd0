package com.cy.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TOPIC_SEARCH_HISTORY".
*/
public class TopicSearchHistoryDao extends AbstractDao<TopicSearchHistory, Long> {

    /**
     * The CREATE and DROP statements below spell the name out again, so a rename must change them
     * too.
     */
    public static final String TABLENAME = "TOPIC_SEARCH_HISTORY";

    /**
     * Properties of entity TopicSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column order in createTable and the cursor offsets read below.
         * Bind indices are ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property History = new Property(1, String.class, "history", false, "HISTORY");
    };


    public TopicSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public TopicSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on every open without failing when the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY\" TEXT);"); // 1: history
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TopicSearchHistory entity) {
        // The statement is reused between entities. Without clearing, a null field would keep the
        // previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite inserts NULL and AUTOINCREMENT assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String history = entity.getHistory();
        // A null history is stored as NULL and read back as null.
        if (history != null) {
            stmt.bindString(2, history);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's columns start in the cursor, which may also hold other
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TopicSearchHistory readEntity(Cursor cursor, int offset) {
        TopicSearchHistory entity = new TopicSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // history
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopicSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The autoincrement row id becomes the entity's id.
     */
    @Override
    protected Long updateKeyAfterInsert(TopicSearchHistory entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TopicSearchHistory entity) {
        // A null entity has no key; it does not throw.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
