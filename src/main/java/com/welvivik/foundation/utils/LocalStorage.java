package com.welvivik.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value storage of the foundation module (shared preferences "local_storage").
 */
public class LocalStorage {

    private static final String FILE_NAME = "local_storage";

    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, "" when none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** The stored number, 0 when none. */
    public int getInt(String key) {
        if (key == null) {
            return 0;
        }
        return preferences.getInt(key, 0);
    }
}
