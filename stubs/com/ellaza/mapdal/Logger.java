package com.ellaza.mapdal;

import android.util.Log;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Engine logging to logcat; i() takes a log-group mask that is written as a prefix.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(int group, String tag, String msg) {
        Log.i(tag, "[" + group + "] " + msg);
    }
}
