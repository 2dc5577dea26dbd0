/*
 * Opens the database through greenDAO's helper and brings older schemas forward step by step in
 * onUpgrade. Each version check stands alone, so a database at version 1 runs every block in
 * order, while one at version 3 runs only the last two.
 */
package com.cy.android.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MyDevOpenHelper extends DaoMaster.OpenHelper {
	private Context context;


	public MyDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
		this.context = context;
		context.getApplicationContext().deleteDatabase("game-db");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			if (context != null) {
				context.getApplicationContext().deleteDatabase("splashinfo-db");
				context.getApplicationContext().deleteDatabase("game-db");
			}
			SplashInfoDao.createTable(db, false);
		}
		if (oldVersion < 3) {
			TopicSearchHistoryDao.createTable(db, false);
		}
		if (oldVersion < 4) {
			// Versions 4 and 5 each drop and recreate SPLASH_INFO, which discards any stored
			// splash rows.
			SplashInfoDao.dropTable(db, true);
			SplashInfoDao.createTable(db, false);
		}
		if (oldVersion < 5) {
			SplashInfoDao.dropTable(db, true);
			SplashInfoDao.createTable(db, false);
		}
	}
}
