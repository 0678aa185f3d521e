package com.obretor.stat.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obretor.stat.upload.StatRecord;

/**
 * 应用信息：首次启动时间（加密保存）
 */
public final class AppInfo2 {
    private static final String PREFS = "obretor_stat";
    private static final String KEY_START_TIME = "st";

    private AppInfo2() {
    }

    /**
     * 首次调用时记下当前时间；返回加密后的时间文本（用 {@link StatRecord#decryptLong} 解开）
     */
    public static synchronized String getStartTime(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String value = sp.getString(KEY_START_TIME, null);
        if (value == null) {
            value = StatRecord.encryptLong(System.currentTimeMillis());
            sp.edit().putString(KEY_START_TIME, value).apply();
        }
        return value;
    }
}
