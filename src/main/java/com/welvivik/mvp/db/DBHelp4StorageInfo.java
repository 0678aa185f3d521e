/*
 * Keeps a single helper that replaces and reads StorageInfo rows in one xUtils-managed SQLite
 * database. Each method gets a DbManager from x.getDb with the shared daoConfig, runs either one
 * selector query or a delete-then-save transaction, then closes it. The queries filter on keytype
 * together with different mixes of the ptna, ptnb, ptnc and ptnd columns, or on value. Exceptions
 * are caught and logged, so a failed query returns null (an empty list in two methods) and a
 * failed save returns normally.
 */
package com.welvivik.mvp.db;

import com.aero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 存储参数数据库操作
 */

public class DBHelp4StorageInfo extends DBHelp {

	private static final String TAG = "DBHelp4StorageInfo";
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static DBHelp4StorageInfo instance;

	private DBHelp4StorageInfo() {}

	/**
	 * Synchronized so two threads making the first call at the same time cannot build two helpers.
	 */
	public static synchronized DBHelp4StorageInfo getInstance() {
		if (instance == null) {
			instance = new DBHelp4StorageInfo();
		}
		return instance;
	}

	/**
	 * Every method passes this same config to x.getDb, so they all read and write the same
	 * database file, at version 1.
	 */
	private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("StorageInfo2.db")
			.setDbVersion(1)
			.setDbOpenListener(new DbManager.DbOpenListener() {
				// Runs when the database is opened. Write-ahead logging lets reads go on while a
				// write transaction is open.
				@Override
				public void onDbOpened(DbManager db) {
					//开启WAL
					db.getDatabase().enableWriteAheadLogging();
					LogUtils.logd(TAG, LogUtils.getThreadName());
				}
			})
			.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
				// Only logs, so no table migration happens here; a version bump after a
				// StorageInfo column change would leave existing tables as they are.
				@Override
				public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
					LogUtils.logd(TAG, LogUtils.getThreadName());
				}
			});

	/**
	 * 保存(先清空再写入)
	 */
    public void save(List<StorageInfo> infoList) {
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Delete and save form one transaction. If save throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back, so the old rows survive.
			db.getDatabase().beginTransaction();
			try {
				// Removes every StorageInfo row, so the stored table afterwards holds exactly
				// infoList; an empty list leaves it empty.
				db.delete(StorageInfo.class);
				db.save(infoList);
				db.getDatabase().setTransactionSuccessful();
			} finally {
				// Runs in finally so the transaction is ended on both the success path and the
				// failure path, before close.
				db.getDatabase().endTransaction();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
    }

	/**
	 * 查询所有
	 */
	public List<StorageInfo> queryAll() {
		// Stays null when getDb or the query throws, so callers must null-check.
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			infoList = db.selector(StorageInfo.class).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

	public List<StorageInfo> queryByKeyType(String keytype) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Exact equality on keytype; unlike queryByKeyTypeAndPattern, a failure here returns
			// null.
			infoList = db.selector(StorageInfo.class).where("keytype","=",keytype).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}


	public List<StorageInfo> queryByKeyTypeAndPattern(String keytype , String ptna) {
		// Starts as an empty list, so an exception thrown before the assignment returns an empty
		// list rather than null.
		List<StorageInfo> infoList =new ArrayList<>();
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			 infoList = db.selector(StorageInfo.class).where("keytype","=",keytype).and("ptna", "=", ptna).findAll();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

	/**
	 * 查询
	 */
	public StorageInfo queryInfoByValue(String value) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Matches on value alone across all keytypes. Where several rows share a value, only
			// the first one found is returned, or null if none match.
			info = db.selector(StorageInfo.class).where("value", "=", value).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}

	/**
	 * 查询
	 */
	public StorageInfo queryDefaultInfoByPtnad(String keytype, String ptna, String ptnd) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// All three columns must match; for example keytype "A", ptna "1", ptnd "2" skips rows
			// where ptnb or ptnc differ, because those columns are not checked.
			info = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).and("ptnd", "=", ptnd).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}

	public List<StorageInfo> queryListInfoByPtnab(String keytype, String ptna, String ptnb) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Leaves ptnc and ptnd unconstrained, so it can return several rows for one
			// keytype/ptna/ptnb triple.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).and("ptnb", "=", ptnb).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

    public List<StorageInfo> queryListInfoByPtnabc(String keytype, String ptna, String ptnb, String ptnc) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Adds ptnc to the ptnab filter; ptnd is not checked, so several rows can match.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).and("ptnb", "=", ptnb).and("ptnc","=",ptnc).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

	public List<StorageInfo> queryListInfoByPtncd(String keytype, String ptnc, String ptnd) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// The list form of queryDefaultInfoByPtncd, with the same filter but returning every
			// match instead of the first.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptnc", "=", ptnc).and("ptnd", "=", ptnd).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

    public List<StorageInfo> queryListInfoByPtncdFirst(String keytype, String ptnc, String ptnd) {
		// The result list always exists, so it returns size 0 when nothing matches or an error
		// occurs.
		List<StorageInfo> infoList = new ArrayList<>();
        DbManager db = null;
        try {
            db = x.getDb(daoConfig);
           // Only the first match is kept; with three matching rows the returned list still has
           // size 1.
           StorageInfo storageInfo= db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptnc", "=", ptnc).and("ptnd", "=", ptnd).findFirst();
			if(storageInfo != null){
				infoList.add(storageInfo);
			}
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
        return infoList;
    }

	public List<StorageInfo> queryListInfoByPtnc(String keytype, String ptnc) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Filters on keytype and ptnc only; null on failure.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptnc", "=", ptnc).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}


	public List<StorageInfo> queryListInfoByPtnd(String keytype, String ptnd) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Filters on keytype and ptnd only; null on failure.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptnd", "=", ptnd).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

	public List<StorageInfo> queryListInfoByPtna(String keytype, String ptna) {
		List<StorageInfo> infoList = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Same filter as queryByKeyTypeAndPattern, but this one returns null on failure
			// instead of an empty list.
			infoList = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).findAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
		return infoList;
	}

	public StorageInfo queryDefaultInfoByPtnabc(String keytype, String ptna, String ptnb, String ptnc) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// findFirst returns one row or null even when several rows share these four column
			// values.
			info = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).and("ptnb", "=", ptnb).and("ptnc", "=", ptnc).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}

	public StorageInfo queryDefaultInfoByPtnabd(String keytype, String ptna, String ptnb, String ptnd) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Like queryDefaultInfoByPtnabc but checks ptnd in place of ptnc.
			info = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptna", "=", ptna).and("ptnb", "=", ptnb).and("ptnd", "=", ptnd).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}

	public StorageInfo queryDefaultInfoByPtncd(String keytype, String ptnc, String ptnd) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// The single-row counterpart of queryListInfoByPtncd.
			info = db.selector(StorageInfo.class).where("keytype", "=", keytype).and("ptnc", "=", ptnc).and("ptnd", "=", ptnd).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}


	public StorageInfo queryInfoByKeyValue(String keytype, String value) {
		StorageInfo info = null;
		DbManager db = null;
		try {
			db = x.getDb(daoConfig);
			// Unlike queryInfoByValue, this also requires keytype, so the same value under another
			// keytype is not matched.
			info = db.selector(StorageInfo.class).where("value", "=", value).and("keytype", "=", keytype).findFirst();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.loge(TAG, LogUtils.getThreadName(), e);
		}
		LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
		return info;
	}
}
