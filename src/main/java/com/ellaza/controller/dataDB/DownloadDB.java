package com.ellaza.controller.dataDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaza.controller.data.DBDataItem;
import com.ellaza.controller.data.DBDataItemAttr;
import com.ellaza.controller.data.DBDataName;
import com.ellaza.controller.data.DBRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据的下载库（SQLite "offline_data.db"）：清单版本（data_root）、分类（data_name）、
 * 数据项（data_item）与其文件（data_item_attr）。所有值以参数传入 SQL。
 */
public class DownloadDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "offline_data.db";
    private static final int DB_VERSION = 1;
    private static volatile DownloadDB sInstance;

    public static DownloadDB getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadDB.class) {
                if (sInstance == null) {
                    sInstance = new DownloadDB(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private DownloadDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data_root (id TEXT PRIMARY KEY, json TEXT, json_version REAL, json_ut TEXT,"
                + " other_json TEXT, other_version REAL, other_ut TEXT)");
        db.execSQL("CREATE TABLE data_name (id TEXT PRIMARY KEY, data_name TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE data_item (id TEXT, parentid TEXT, dataid TEXT PRIMARY KEY, type INTEGER, dir TEXT,"
                + " date_version REAL, data_description TEXT, url TEXT, size INTEGER, zip_size INTEGER, unzip INTEGER,"
                + " is_update INTEGER, down_size INTEGER, down_status INTEGER)");
        db.execSQL("CREATE TABLE data_item_attr (id TEXT, data_item_dataid TEXT, file TEXT, md5 TEXT, version TEXT,"
                + " PRIMARY KEY (data_item_dataid, file))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS data_root");
        db.execSQL("DROP TABLE IF EXISTS data_name");
        db.execSQL("DROP TABLE IF EXISTS data_item");
        db.execSQL("DROP TABLE IF EXISTS data_item_attr");
        onCreate(db);
    }

    // ---------------------------------------------------------------- root

    public synchronized DBRoot queryRoot() {
        try (Cursor c = getReadableDatabase().query("data_root", null, null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            DBRoot root = new DBRoot();
            root.setId(c.getString(c.getColumnIndexOrThrow("id")));
            root.setJson(c.getString(c.getColumnIndexOrThrow("json")));
            root.setJson_version(c.getDouble(c.getColumnIndexOrThrow("json_version")));
            root.setJson_ut(c.getString(c.getColumnIndexOrThrow("json_ut")));
            root.setOther_json(c.getString(c.getColumnIndexOrThrow("other_json")));
            root.setOther_version(c.getDouble(c.getColumnIndexOrThrow("other_version")));
            root.setOther_ut(c.getString(c.getColumnIndexOrThrow("other_ut")));
            return root;
        }
    }

    public synchronized void addRoot(DBRoot root) {
        ContentValues v = new ContentValues();
        v.put("id", root.getId());
        v.put("json", root.getJson());
        v.put("json_version", root.getJson_version());
        v.put("json_ut", root.getJson_ut());
        v.put("other_json", root.getOther_json());
        v.put("other_version", root.getOther_version());
        v.put("other_ut", root.getOther_ut());
        getWritableDatabase().insertWithOnConflict("data_root", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateRootJsonVersion(String json, double version, String ut) {
        ContentValues v = new ContentValues();
        v.put("json", json);
        v.put("json_version", version);
        v.put("json_ut", ut);
        getWritableDatabase().update("data_root", v, null, null);
    }

    public synchronized void updateRootOtherVersion(String otherJson, double version, String ut) {
        ContentValues v = new ContentValues();
        v.put("other_json", otherJson);
        v.put("other_version", version);
        v.put("other_ut", ut);
        getWritableDatabase().update("data_root", v, null, null);
    }

    // ---------------------------------------------------------------- names

    public synchronized void addDataName(DBDataName name) {
        ContentValues v = new ContentValues();
        v.put("id", name.getId());
        v.put("data_name", name.getData_name());
        v.put("type", name.getType());
        getWritableDatabase().insertWithOnConflict("data_name", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---------------------------------------------------------------- items

    public synchronized void addDataItem(DBDataItem item) {
        getWritableDatabase().insertWithOnConflict("data_item", null, itemValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 用新清单更新数据项；下载进度（down_size、down_status）保留。
     */
    public synchronized void updateItemInfo(String dataid, DBDataItem item) {
        ContentValues v = itemValues(item);
        v.remove("down_size");
        v.remove("down_status");
        v.remove("id");
        getWritableDatabase().update("data_item", v, "dataid = ?", new String[]{dataid});
    }

    /**
     * 把 types（逗号分隔的类型值）中的数据项标为 isUpdate。
     */
    public synchronized void updateItemInfoUpdateStatue(int isUpdate, String types) {
        String[] parts = types.split(",");
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder("type IN (");
        for (String p : parts) {
            if (p.trim().isEmpty()) {
                continue;
            }
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(p.trim());
        }
        where.append(')');
        if (args.isEmpty()) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("is_update", isUpdate);
        getWritableDatabase().update("data_item", v, where.toString(), args.toArray(new String[0]));
    }

    public synchronized void updateDownloadStatus(String dataid, int status) {
        ContentValues v = new ContentValues();
        v.put("down_status", status);
        getWritableDatabase().update("data_item", v, "dataid = ?", new String[]{dataid});
    }

    public synchronized void updateDownloadSize(String dataid, long size) {
        ContentValues v = new ContentValues();
        v.put("down_size", size);
        getWritableDatabase().update("data_item", v, "dataid = ?", new String[]{dataid});
    }

    public synchronized void updateDownloadAllSizeAndStatus(String dataid, long size, int status) {
        ContentValues v = new ContentValues();
        v.put("down_size", size);
        v.put("down_status", status);
        getWritableDatabase().update("data_item", v, "dataid = ?", new String[]{dataid});
    }

    private static ContentValues itemValues(DBDataItem item) {
        ContentValues v = new ContentValues();
        v.put("id", item.getId());
        v.put("parentid", item.getParentid());
        v.put("dataid", item.getDataid());
        v.put("type", item.getType());
        v.put("dir", item.getDir());
        v.put("date_version", item.getDate_version());
        v.put("data_description", item.getData_description());
        v.put("url", item.getUrl());
        v.put("size", item.getSize());
        v.put("zip_size", item.getZip_size());
        v.put("unzip", item.getUnzip());
        v.put("is_update", item.getIs_update());
        v.put("down_size", item.getDown_size());
        v.put("down_status", item.getDown_status() == null ? 0 : item.getDown_status());
        return v;
    }

    // ---------------------------------------------------------------- attrs

    public synchronized void addDataItemAttr(DBDataItemAttr attr) {
        getWritableDatabase().insertWithOnConflict("data_item_attr", null, attrValues(attr), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateItemAttr(String dataid, DBDataItemAttr attr) {
        ContentValues v = attrValues(attr);
        int n = getWritableDatabase().update("data_item_attr", v, "data_item_dataid = ? AND file = ?",
                new String[]{dataid, attr.getFile()});
        if (n == 0) {
            getWritableDatabase().insertWithOnConflict("data_item_attr", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized DBDataItemAttr[] queryDataItemAttrByDataId(String dataid) {
        List<DBDataItemAttr> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("data_item_attr", null, "data_item_dataid = ?",
                new String[]{dataid}, null, null, "rowid")) {
            while (c.moveToNext()) {
                DBDataItemAttr attr = new DBDataItemAttr();
                attr.setId(c.getString(c.getColumnIndexOrThrow("id")));
                attr.setData_item_dataid(c.getString(c.getColumnIndexOrThrow("data_item_dataid")));
                attr.setFile(c.getString(c.getColumnIndexOrThrow("file")));
                attr.setMd5(c.getString(c.getColumnIndexOrThrow("md5")));
                attr.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
                list.add(attr);
            }
        }
        return list.toArray(new DBDataItemAttr[0]);
    }

    private static ContentValues attrValues(DBDataItemAttr attr) {
        ContentValues v = new ContentValues();
        v.put("id", attr.getId());
        v.put("data_item_dataid", attr.getData_item_dataid());
        v.put("file", attr.getFile());
        v.put("md5", attr.getMd5());
        v.put("version", attr.getVersion());
        return v;
    }
}
