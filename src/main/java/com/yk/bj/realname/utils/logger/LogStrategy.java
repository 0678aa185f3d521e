/*
 * Contract for the final write of a log record; FLog plugs in LogCatStrategy.
 */
package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

public interface LogStrategy {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
