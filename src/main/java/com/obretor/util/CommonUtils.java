package com.obretor.util;

import android.util.Log;

/**
 * 厂商通道模块的日志
 */
public final class CommonUtils {
    private static final String TAG = "obretor_tag";

    private CommonUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }
}
