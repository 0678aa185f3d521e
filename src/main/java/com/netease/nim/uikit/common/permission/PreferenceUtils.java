package com.netease.nim.uikit.common.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags of the permission screens (e.g. "already asked for this permission").
 */
public final class PreferenceUtils {

    private static final String FILE_NAME = "uikit_permission";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
