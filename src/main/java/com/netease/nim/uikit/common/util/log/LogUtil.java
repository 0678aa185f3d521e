package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/**
 * Log facade of the uikit module (android.util.Log).
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
