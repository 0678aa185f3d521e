package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志入口：消息交给已登记的 LogAdapter 输出（没有登记时不输出）。
 */
public final class Logger {
    private static final Printer printer = new LoggerPrinter();

    private Logger() {
    }

    public static void addLogAdapter(@NonNull LogAdapter adapter) {
        printer.addAdapter(adapter);
    }


    public static void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }

    public static void v(@NonNull String message, @Nullable Object... args) {
        printer.v(message, args);
    }

    public static void d(@NonNull String message, @Nullable Object... args) {
        printer.d(message, args);
    }

    public static void i(@NonNull String message, @Nullable Object... args) {
        printer.i(message, args);
    }

    public static void w(@NonNull String message, @Nullable Object... args) {
        printer.w(message, args);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        printer.e(null, message, args);
    }

    public static void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        printer.e(throwable, message, args);
    }

    public static void json(@Nullable String json) {
        printer.json(json);
    }

    /**
     * 把消息格式化后分发给各个 adapter。
     */
    private static final class LoggerPrinter implements Printer {
        private static final int JSON_INDENT = 2;
        private final ThreadLocal<String> localTag = new ThreadLocal<>();
        private final List<LogAdapter> logAdapters = new ArrayList<>();

        @Override
        public Printer t(String tag) {
            if (tag != null) {
                localTag.set(tag);
            }
            return this;
        }

        @Override
        public void d(@NonNull String message, @Nullable Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        @Override
        public void d(@Nullable Object object) {
            log(Log.DEBUG, null, String.valueOf(object));
        }

        @Override
        public void e(@NonNull String message, @Nullable Object... args) {
            e(null, message, args);
        }

        @Override
        public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
            log(Log.ERROR, throwable, message, args);
        }

        @Override
        public void w(@NonNull String message, @Nullable Object... args) {
            log(Log.WARN, null, message, args);
        }

        @Override
        public void i(@NonNull String message, @Nullable Object... args) {
            log(Log.INFO, null, message, args);
        }

        @Override
        public void v(@NonNull String message, @Nullable Object... args) {
            log(Log.VERBOSE, null, message, args);
        }

        @Override
        public void wtf(@NonNull String message, @Nullable Object... args) {
            log(Log.ASSERT, null, message, args);
        }

        @Override
        public void json(@Nullable String json) {
            if (json == null || json.trim().isEmpty()) {
                d("Empty/Null json content");
                return;
            }
            try {
                json = json.trim();
                if (json.startsWith("{")) {
                    d(new JSONObject(json).toString(JSON_INDENT));
                    return;
                }
                if (json.startsWith("[")) {
                    d(new JSONArray(json).toString(JSON_INDENT));
                    return;
                }
                e("Invalid Json");
            } catch (JSONException e) {
                e("Invalid Json");
            }
        }

        @Override
        public void xml(@Nullable String xml) {
            d(xml == null ? "Empty/Null xml content" : xml);
        }

        @Override
        public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                message = (message != null ? message + " : " : "") + sw;
            }
            if (message == null || message.isEmpty()) {
                message = "Empty/NULL log message";
            }
            for (LogAdapter adapter : logAdapters) {
                if (adapter.isLoggable(priority, tag)) {
                    adapter.log(priority, tag, message);
                }
            }
        }

        @Override
        public void addAdapter(@NonNull LogAdapter adapter) {
            logAdapters.add(adapter);
        }

        @Override
        public void clearLogAdapters() {
            logAdapters.clear();
        }

        private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
            String tag = localTag.get();
            if (tag != null) {
                localTag.remove();
            }
            String message = (args == null || args.length == 0) ? msg : String.format(msg, args);
            log(priority, tag, message, throwable);
        }
    }
}
