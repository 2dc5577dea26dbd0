/*
 * Holds one greenDAO session over a single SQLiteDatabase and builds one DAO for each of three
 * entity types. The constructor copies each DAO's configuration and gives the copy its own
 * identity scope of the requested type. It then constructs the DAO on that copy and registers it
 * under its entity class, so the base session can route generic entity calls to it. clear empties
 * these per-session caches. The getters return the same DAO instances for the whole life of the
 * session.
 */
package com.cy.android.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gameDaoConfig;
    private final DaoConfig splashInfoDaoConfig;
    private final DaoConfig topicSearchHistoryDaoConfig;

    private final GameDao gameDao;
    private final SplashInfoDao splashInfoDao;
    private final TopicSearchHistoryDao topicSearchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The scope is set up on the clone, so each session caches its own entities and the
        // caller's map stays untouched. The map must hold all three DAO classes, because a missing
        // entry makes get return null and the clone call then throws.
        gameDaoConfig = daoConfigMap.get(GameDao.class).clone();
        gameDaoConfig.initIdentityScope(type);

        splashInfoDaoConfig = daoConfigMap.get(SplashInfoDao.class).clone();
        splashInfoDaoConfig.initIdentityScope(type);

        topicSearchHistoryDaoConfig = daoConfigMap.get(TopicSearchHistoryDao.class).clone();
        topicSearchHistoryDaoConfig.initIdentityScope(type);

        gameDao = new GameDao(gameDaoConfig, this);
        splashInfoDao = new SplashInfoDao(splashInfoDaoConfig, this);
        topicSearchHistoryDao = new TopicSearchHistoryDao(topicSearchHistoryDaoConfig, this);

        registerDao(Game.class, gameDao);
        registerDao(SplashInfo.class, splashInfoDao);
        registerDao(TopicSearchHistory.class, topicSearchHistoryDao);
    }
    
    public void clear() {
        gameDaoConfig.getIdentityScope().clear();
        splashInfoDaoConfig.getIdentityScope().clear();
        topicSearchHistoryDaoConfig.getIdentityScope().clear();
    }

    public GameDao getGameDao() {
        return gameDao;
    }

    public SplashInfoDao getSplashInfoDao() {
        return splashInfoDao;
    }

    public TopicSearchHistoryDao getTopicSearchHistoryDao() {
        return topicSearchHistoryDao;
    }

}
