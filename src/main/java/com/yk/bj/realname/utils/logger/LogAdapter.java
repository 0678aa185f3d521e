/*
 * Contract for a log sink: isLoggable reports whether a priority and tag pass, and log receives
 * the message.
 */
package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

public interface LogAdapter {

    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
