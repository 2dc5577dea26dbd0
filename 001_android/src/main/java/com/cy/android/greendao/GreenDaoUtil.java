/*
 * Lazily opens the app's greenDAO database and caches sessions in static fields, so later calls
 * reuse them. Both getters share one MyDevOpenHelper on "greendao-db", but each creates its own
 * DaoSession, so the two DAOs keep separate identity caches.
 */
package com.cy.android.greendao;

import android.content.Context;

public class GreenDaoUtil {
	private static DaoSession splashDaoSession;
	private static MyDevOpenHelper greendaoHelper;

	private static DaoSession TopicSearchHistoryDaoSession;

	public static SplashInfoDao getSplashInfoDao(Context mContext) {
		if (splashDaoSession == null) {
			// Whichever getter runs first creates the helper, and the Context is used only at that
			// moment.
			if (greendaoHelper == null) {
				greendaoHelper = new MyDevOpenHelper(mContext, "greendao-db",
						null);
			}
			DaoMaster tempDaoMaster = new DaoMaster(
					greendaoHelper.getWritableDatabase());
			splashDaoSession = tempDaoMaster.newSession();
		}
		return splashDaoSession.getSplashInfoDao();
	}

	public static TopicSearchHistoryDao getTopicSearchHistoryDao(
			Context mContext) {
		if (TopicSearchHistoryDaoSession == null) {
			if (greendaoHelper == null) {
				greendaoHelper = new MyDevOpenHelper(mContext, "greendao-db",
						null);
			}
			DaoMaster tempDaoMaster = new DaoMaster(
					greendaoHelper.getWritableDatabase());
			TopicSearchHistoryDaoSession = tempDaoMaster.newSession();
		}
		return TopicSearchHistoryDaoSession.getTopicSearchHistoryDao();
	}
}
