/*
 * Public logging facade. init registers an AndroidLogAdapter whose PrettyFormatStrategy writes
 * through LogCatStrategy under the log prefix tag. Each level method forwards to Logger only when
 * YkConfig.isDebug is true. Because that check runs on every call, every log line costs a
 * PackageManager lookup. tag writes straight to android.util.Log, and loge routes through e with
 * the developer tag.
 */
package com.yk.bj.realname.utils.logger;

import android.util.Log;

import com.yk.bj.realname.utils.YkConfig;

/**
 * <pre>
 *     desc   : 对外提供的日志输出类，仅在 debug 状态下输出
 * </pre>
 */
public class FLog {

    /**
     * 初始化日志
     */
    public static void init() {
        // Thread info is off and the method count is 0, so no call-stack lines are printed. The
        // tag given to the builder is the shared log prefix.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .logStrategy(new LogCatStrategy())
                .methodCount(0)
                .methodOffset(3)
                .tag(YkConfig.getLogPrefix())
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 输出 debug 级别日志
     */
    public static void d(String message) {
        // isDebug is evaluated on every call, so in a non-debuggable build the message is dropped
        // before Logger sees it.
        if (YkConfig.isDebug()) {
            Logger.d(message);
        }
    }

    public static void d(String tag, String message) {
        if (YkConfig.isDebug()) {
            // The tag overloads pass the caller's tag and an explicit priority straight to
            // Logger.log, with no throwable.
            Logger.log(Log.DEBUG, tag, message, null);
        }
    }

    public static void i(String message) {
        if (YkConfig.isDebug()) {
            Logger.i(message);
        }
    }

    public static void i(String tag, String message) {
        if (YkConfig.isDebug()) {
            Logger.log(Log.INFO, tag, message, null);
        }
    }

    public static void v(String message) {
        if (YkConfig.isDebug()) {
            Logger.v(message);
        }
    }

    public static void v(String tag, String message) {
        if (YkConfig.isDebug()) {
            Logger.log(Log.VERBOSE, tag, message, null);
        }
    }

    /**
     * Write a warning message to the log.
     */
    public static void w(String message, Throwable tr) {
        if (YkConfig.isDebug()) {
            // The throwable is flattened into the message as its toString after a full-width
            // colon, so no stack trace is logged; a null throwable prints the word null.
            Logger.w(message + "：" + (tr != null ? tr.toString() : "null"));
        }
    }


    public static void w(String message) {
        if (YkConfig.isDebug()) {
            Logger.w(message);
        }
    }

    /**
     * Write a error message to the log.
     */
    public static void e(String message, Throwable tr) {
        if (YkConfig.isDebug()) {
            // Unlike w, the throwable is handed to Logger.e itself rather than folded into the
            // text.
            Logger.e(tr, message);
        }
    }

    public static void e(String message) {
        if (YkConfig.isDebug()) {
            Logger.e(message);
        }
    }

    public static void e(String tag, String message) {
        if (YkConfig.isDebug()) {
            Logger.log(Log.ERROR, tag, message, null);
        }
    }

    /**
     * this log use logger 框架输出数据
     */
    public static void json(String json) {
        if (YkConfig.isDebug()) {
            // Gated only on debug; any JSON formatting is left to Logger.json.
            Logger.json(json);
        }
    }

    /**
     * 这里是用系统log输出长文本，以日志前缀为 tag
     *
     * @param msg 输出语句
     */
    public static void tag(String msg) {
        if (YkConfig.isDebug()) {
            // Bypasses Logger and its formatter entirely, writing at WARN level with the prefix
            // tag, still only in debug builds.
            Log.w(YkConfig.getLogPrefix(), msg);
        }
    }

    /**
     * this log 用于一般不重要输入一些特殊的信息，如code 或者提示
     */
    public static void loge(String msg) {
        // Delegates to the two-argument e, so the debug check and ERROR level apply under the
        // developer tag.
        FLog.e(YkConfig.getDevelop(), msg);
    }
}
