package com.welvivik.fax.production.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储（文件 fax_production_sp）。
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "fax_production_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 读取字符串，没有时为空串 */
    public static String getStringValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void saveStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
