/*
 * Application subclass that stores itself as a static Context in onCreate and opens the
 * search-history database session lazily. getContext returns null until onCreate has run.
 */
package com.zalletro.xyl.valettoorder.app;

import android.app.Application;
import android.content.Context;

import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.dao.DaoMaster;
import com.zalletro.xyl.valettoorder.dao.DaoSession;

/**
 * 描述: 全局Application, 提供Context和数据库会话
 */
public class App extends Application {

    private static Context sContext;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 搜索历史数据库, 首次使用时打开
     */
    public DaoSession getDaoSession() {
        // The first call opens the database on the calling thread. getWritableDatabase is what
        // triggers the helper's onCreate or onUpgrade, and later calls reuse the same session.
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, Constant.DB_NAME, null);
            mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return mDaoSession;
    }
}
