package com.aero.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide logging over android.util.Log. getThreadName/getFunctionName/getClassName describe the
 * calling code, so a call like {@code logd(TAG, getThreadName() + "x")} shows where it came from.
 * When {@link #sIsSaveLog} is on (and {@link #init} was called), every line is also appended to
 * a daily file in the app's files dir.
 */
public final class LogUtils {

    /** Debug switch: also keep the log lines in a file; some screens use it for test shortcuts. */
    public static boolean sIsSaveLog = false;

    private static String sAppTag = "LogUtils";
    private static File sLogDir;

    private LogUtils() {
    }

    public static void init(Context context, String appTag) {
        if (appTag != null) {
            sAppTag = appTag;
        }
        if (context != null) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            sLogDir = new File(base, "log");
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        save("I", tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        save("D", tag, msg, null);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        save("V", tag, msg, null);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        save("E", tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        save("E", tag, msg, tr);
    }

    /** "[thread] Class.method(File:line) " of the caller. */
    public static String getThreadName() {
        StackTraceElement e = caller();
        String where = e == null ? "" : simpleName(e.getClassName()) + "." + e.getMethodName()
                + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
        return "[" + Thread.currentThread().getName() + "] " + where + " ";
    }

    /** "method() " of the caller. */
    public static String getFunctionName() {
        StackTraceElement e = caller();
        return e == null ? "" : e.getMethodName() + "() ";
    }

    /** Simple class name of the caller. */
    public static String getClassName() {
        StackTraceElement e = caller();
        return e == null ? "" : simpleName(e.getClassName()) + " ";
    }

    private static StackTraceElement caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stack) {
            String cls = e.getClassName();
            if (!cls.equals(LogUtils.class.getName()) && !cls.equals(Thread.class.getName())
                    && !cls.startsWith("dalvik.") && !cls.startsWith("java.lang.Thread")) {
                return e;
            }
        }
        return null;
    }

    private static String simpleName(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? className : className.substring(dot + 1);
    }

    private static synchronized void save(String level, String tag, String msg, Throwable tr) {
        if (!sIsSaveLog || sLogDir == null) {
            return;
        }
        if (!sLogDir.exists() && !sLogDir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now);
        File file = new File(sLogDir, sAppTag + "_" + day + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            if (tr != null) {
                writer.write(Log.getStackTraceString(tr) + "\n");
            }
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }
}
