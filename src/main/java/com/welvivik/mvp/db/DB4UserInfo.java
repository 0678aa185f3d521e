package com.welvivik.mvp.db;

import android.text.TextUtils;
import android.util.Log;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机已登录账号表（AccountInfo.db）的操作：切换账号、记住密码、退出时清空 token 等。
 * 条件与取值均以参数形式交给 xUtils，不拼接 SQL。
 */
public class DB4UserInfo extends DBHelp {

    private static final String TAG = "DB4UserInfo";
    private static final String CURRENT = "1";
    private static final String NOT_CURRENT = "0";

    private static DB4UserInfo instance;

    private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("AccountInfo.db")
            .setDbVersion(1);

    private DB4UserInfo() {
    }

    public static synchronized DB4UserInfo getInstance() {
        if (instance == null) {
            instance = new DB4UserInfo();
        }
        return instance;
    }

    /**
     * 查询所有账号，出错时返回空列表
     */
    public synchronized List<AccountInfoBean> queryAll() {
        List<AccountInfoBean> list = null;
        try {
            DbManager db = openDb(daoConfig);
            list = db.selector(AccountInfoBean.class).orderBy("id", true).findAll();
        } catch (Exception e) {
            Log.e(TAG, "queryAll", e);
        }
        return list == null ? new ArrayList<AccountInfoBean>() : list;
    }

    /**
     * 按 userId 查询账号，没有时返回 null
     */
    public synchronized AccountInfoBean queryByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            DbManager db = openDb(daoConfig);
            return db.selector(AccountInfoBean.class).where("userId", "=", userId).findFirst();
        } catch (Exception e) {
            Log.e(TAG, "queryByUserId", e);
        }
        return null;
    }

    /**
     * 保存一个新账号：同一登录名的旧记录先删除
     */
    public synchronized void saveAccount(String userName, AccountInfoBean bean) {
        try {
            DbManager db = openDb(daoConfig);
            if (!TextUtils.isEmpty(userName)) {
                db.delete(AccountInfoBean.class, WhereBuilder.b("userName", "=", userName));
            }
            if (!TextUtils.isEmpty(bean.getUserId())) {
                db.delete(AccountInfoBean.class, WhereBuilder.b("userId", "=", bean.getUserId()));
            }
            db.save(bean);
        } catch (Exception e) {
            Log.e(TAG, "saveAccount", e);
        }
    }

    /**
     * 把 bean 以外的账号都置为非当前账号
     */
    public synchronized void updateAllIsCurrent(AccountInfoBean bean) {
        try {
            DbManager db = openDb(daoConfig);
            WhereBuilder where = WhereBuilder.b("isCurrent", "=", CURRENT);
            if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                where.and("userId", "!=", bean.getUserId());
            }
            db.update(AccountInfoBean.class, where, new KeyValue("isCurrent", NOT_CURRENT));
        } catch (Exception e) {
            Log.e(TAG, "updateAllIsCurrent", e);
        }
    }

    /**
     * 按 userId 更新 token、是否当前账号、用户类型（为 null 的项不更新）
     */
    public synchronized void updateInfoByUserId(AccountInfoBean bean) {
        List<KeyValue> values = new ArrayList<>();
        if (bean.getToken() != null) {
            values.add(new KeyValue("token", bean.getToken()));
        }
        if (bean.getIsCurrent() != null) {
            values.add(new KeyValue("isCurrent", bean.getIsCurrent()));
        }
        if (bean.getUserType() != null) {
            values.add(new KeyValue("userType", bean.getUserType()));
        }
        updateByUserId(bean.getUserId(), values);
    }

    /**
     * 按 userId 更新手机号
     */
    public synchronized void updatePhoneByUserId(AccountInfoBean bean) {
        List<KeyValue> values = new ArrayList<>();
        values.add(new KeyValue("phone", bean.getPhone()));
        updateByUserId(bean.getUserId(), values);
    }

    /**
     * 按 userId 更新头像 uuid
     */
    public synchronized void updateUUIDByUserId(AccountInfoBean bean) {
        List<KeyValue> values = new ArrayList<>();
        values.add(new KeyValue("uuid", bean.getUuid()));
        updateByUserId(bean.getUserId(), values);
    }

    private void updateByUserId(String userId, List<KeyValue> values) {
        if (TextUtils.isEmpty(userId) || values.isEmpty()) {
            return;
        }
        try {
            DbManager db = openDb(daoConfig);
            db.update(AccountInfoBean.class, WhereBuilder.b("userId", "=", userId),
                    values.toArray(new KeyValue[values.size()]));
        } catch (Exception e) {
            Log.e(TAG, "updateByUserId", e);
        }
    }

    /**
     * 删除一个账号
     */
    public synchronized void deleteAccount(AccountInfoBean bean) {
        try {
            DbManager db = openDb(daoConfig);
            db.delete(AccountInfoBean.class, WhereBuilder.b("userId", "=", bean.getUserId()));
        } catch (Exception e) {
            Log.e(TAG, "deleteAccount", e);
        }
    }

    /**
     * 删除全部账号
     */
    public synchronized void delete() {
        try {
            DbManager db = openDb(daoConfig);
            db.delete(AccountInfoBean.class);
        } catch (Exception e) {
            Log.e(TAG, "delete", e);
        }
    }
}
