/*
 * Maps SplashInfo objects to rows of a SQLite table that has no primary key, using greenDAO's
 * AbstractDao with Void as the key type. Properties fixes each field's ordinal and column name,
 * and createTable and dropTable supply the DDL used by the upgrade path. bindValues writes an
 * entity into a statement, and the two readEntity methods read a cursor row back, all in one
 * shared column order. With no key column, every key hook returns null.
 */
package com.cy.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SPLASH_INFO".
*/
public class SplashInfoDao extends AbstractDao<SplashInfo, Void> {

    public static final String TABLENAME = "SPLASH_INFO";

    /**
     * Properties of entity SplashInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 match both the column order in createTable and the cursor offsets in
         * readEntity, and bind indices are one higher. Changing one of these orders without the
         * others misaligns the fields.
         */
        public final static Property Cover = new Property(0, String.class, "cover", false, "COVER");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Valid_time = new Property(2, Long.class, "valid_time", false, "VALID_TIME");
        public final static Property Expire_time = new Property(3, Long.class, "expire_time", false, "EXPIRE_TIME");
        public final static Property Rank = new Property(4, Integer.class, "rank", false, "RANK");
        public final static Property Is_ad = new Property(5, Integer.class, "is_ad", false, "IS_AD");
        public final static Property Id = new Property(6, Integer.class, "id", false, "ID");
        public final static Property Impression_track_url = new Property(7, String.class, "impression_track_url", false, "IMPRESSION_TRACK_URL");
        public final static Property Click_track_url = new Property(8, String.class, "click_track_url", false, "CLICK_TRACK_URL");
        public final static Property Is_third_ad = new Property(9, Integer.class, "is_third_ad", false, "IS_THIRD_AD");
    };


    public SplashInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SplashInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The upgrade path passes false, so creating the table when it already exists makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPLASH_INFO\" (" + //
                "\"COVER\" TEXT NOT NULL ," + // 0: cover
                "\"URL\" TEXT NOT NULL ," + // 1: url
                "\"VALID_TIME\" INTEGER," + // 2: valid_time
                "\"EXPIRE_TIME\" INTEGER," + // 3: expire_time
                "\"RANK\" INTEGER," + // 4: rank
                "\"IS_AD\" INTEGER," + // 5: is_ad
                "\"ID\" INTEGER," + // 6: id
                "\"IMPRESSION_TRACK_URL\" TEXT," + // 7: impression_track_url
                "\"CLICK_TRACK_URL\" TEXT," + // 8: click_track_url
                "\"IS_THIRD_AD\" INTEGER);"); // 9: is_third_ad
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists true lets the upgrade rebuild run even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPLASH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SplashInfo entity) {
        // Clearing first matters because the statement can be reused. Without it, a skipped null
        // field would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
        // Cover and url are bound without a check because both columns are NOT NULL. bindString
        // rejects null with IllegalArgumentException, which is why the model constructor replaces
        // a missing url with an empty string.
        stmt.bindString(1, entity.getCover());
        stmt.bindString(2, entity.getUrl());
 
        // Nullable columns are bound only when set, and the skipped ones stay NULL after
        // clearBindings.
        Long valid_time = entity.getValid_time();
        if (valid_time != null) {
            stmt.bindLong(3, valid_time);
        }
 
        Long expire_time = entity.getExpire_time();
        if (expire_time != null) {
            stmt.bindLong(4, expire_time);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // Integer values widen to long here and are read back with getInt, so the stored
            // number round-trips unchanged.
            stmt.bindLong(5, rank);
        }
 
        Integer is_ad = entity.getIs_ad();
        if (is_ad != null) {
            stmt.bindLong(6, is_ad);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        String impression_track_url = entity.getImpression_track_url();
        if (impression_track_url != null) {
            stmt.bindString(8, impression_track_url);
        }
 
        String click_track_url = entity.getClick_track_url();
        if (click_track_url != null) {
            stmt.bindString(9, click_track_url);
        }
 
        Integer is_third_ad = entity.getIs_third_ad();
        if (is_third_ad != null) {
            stmt.bindLong(10, is_third_ad);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SplashInfo readEntity(Cursor cursor, int offset) {
        // Offset lets the row start partway through a cursor. Cover and url are read without a
        // null check because the schema forbids NULL in them, while the other columns map SQL NULL
        // back to Java null.
        SplashInfo entity = new SplashInfo( //
            cursor.getString(offset + 0), // cover
            cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // valid_time
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // expire_time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rank
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // is_ad
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // impression_track_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // click_track_url
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // is_third_ad
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SplashInfo entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based read.
        entity.setCover(cursor.getString(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setValid_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExpire_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIs_ad(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setImpression_track_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClick_track_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_third_ad(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected Void updateKeyAfterInsert(SplashInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(SplashInfo entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
