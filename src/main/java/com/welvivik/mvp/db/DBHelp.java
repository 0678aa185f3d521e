package com.welvivik.mvp.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地数据库操作基类：按各自的 DaoConfig 打开 xUtils 数据库。
 */
public abstract class DBHelp {

    protected DbManager openDb(DbManager.DaoConfig daoConfig) throws DbException {
        return x.getDb(daoConfig);
    }
}
