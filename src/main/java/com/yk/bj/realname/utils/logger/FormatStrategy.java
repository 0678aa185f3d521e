/*
 * Contract for formatting one log record made of a priority, an optional tag and a message.
 */
package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

public interface FormatStrategy {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
