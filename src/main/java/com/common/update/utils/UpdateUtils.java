package com.common.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录上次提示升级的时间，用于自动检查的间隔控制
 */
public class UpdateUtils {

    private static final String PREF_NAME = "app_update";
    private static final String KEY_LAST_TIME = "last_check_time";

    public static long getLastTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_TIME, 0);
    }

    public static void saveLastTimes(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_LAST_TIME, time).apply();
    }
}
