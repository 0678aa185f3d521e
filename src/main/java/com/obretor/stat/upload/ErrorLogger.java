package com.obretor.stat.upload;

import android.util.Log;

/**
 * 统计模块的出错计数，并记下出错的位置
 */
final class ErrorLogger {
    private static int count;

    private ErrorLogger() {
    }

    static synchronized void log() {
        count++;
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String where = trace.length > 1 ? trace[1].toString() : "unknown";
        Log.w("obretor_stat", "error #" + count + " at " + where);
    }
}
