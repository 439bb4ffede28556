/*
 * Gives one session access to the search-history table. The constructor copies the master's
 * SearchHistoryDao config, sets its identity scope, builds the DAO and registers it under
 * SearchHistoryTable.
 */
package com.zalletro.xyl.valettoorder.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of DAO: holds the SearchHistoryDao of one DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned so the scope set on it stays with this session and leaves the
        // master's map untouched.
        DaoConfig searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        // Registering by entity class lets the session's generic insert, update and delete calls
        // find this DAO for SearchHistoryTable objects.
        registerDao(SearchHistoryTable.class, searchHistoryDao);
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
