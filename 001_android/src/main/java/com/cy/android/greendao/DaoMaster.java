package com.cy.android.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version 5 is the newest step handled by MyDevOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new entity needs a line here, in dropAllTables and in the constructor.
        GameDao.createTable(db, ifNotExists);
        SplashInfoDao.createTable(db, ifNotExists);
        TopicSearchHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Dropping the tables deletes every stored game, splash info and search history row.
        GameDao.dropTable(db, ifExists);
        SplashInfoDao.dropTable(db, ifExists);
        TopicSearchHistoryDao.dropTable(db, ifExists);
    }
    
    /**
     * Creates every table on a new database; subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION makes an older database file go through the subclass's
            // onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A new database has no tables, so a plain CREATE TABLE is used. A table that already
            // exists makes it throw.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Only registered DAO classes get a config, and so a DAO in each session.
        registerDaoClass(GameDao.class);
        registerDaoClass(SplashInfoDao.class);
        registerDaoClass(TopicSearchHistoryDao.class);
    }
    
    public DaoSession newSession() {
        // In a session-scoped identity scope, loading the same key twice in one session gives back
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
