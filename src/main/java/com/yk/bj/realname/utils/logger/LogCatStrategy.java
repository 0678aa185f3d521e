package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 输出到 logcat。
 */
public class LogCatStrategy implements LogStrategy {
    private static final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
    }
}
