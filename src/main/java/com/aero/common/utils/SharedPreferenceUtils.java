package com.aero.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences.
 */
public final class SharedPreferenceUtils {

    private static final String FILE_NAME = "aero_common_config";

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored value, or null when nothing is stored under key. */
    public static String getStringValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
