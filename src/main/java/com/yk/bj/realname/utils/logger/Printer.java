package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

/**
 * 声明了打印日志对外提供的各种输出API
 */
public interface Printer {

    /**
     * Write a log message in VERBOSE
     */
    void v(@NonNull String message, @Nullable Object... args);

    /**
     * Write a log message in DEBUG
     */
    void d(@NonNull String message, @Nullable Object... args);

    /**
     * Write a log message in INFO
     */
    void i(@NonNull String message, @Nullable Object... args);

    /**
     * Write a log message in WARNING
     */
    void w(@NonNull String message, @Nullable Object... args);

    /**
     * Write a log message in ERROR
     */
    void e(@NonNull String message, @Nullable Object... args);

    /**
     * Writes a log message with the given priority
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Log a message and a throwable in ERROR
     */
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    /**
     * 用于输出对应tag的日志，当存在时
     */
    Printer t(@Nullable String tag);

    /**
     * 输出一个json字符串
     */
    void json(@Nullable String json);

    /**
     * 输出一个xml字符串
     */
    void xml(@Nullable String xml);

    /**
     * 输出一个wtf字符串
     */
    void wtf(@NonNull String message, @Nullable Object... args);

    /**
     * 输出一个对象
     */
    void d(@Nullable Object object);

    /**
     * 增加一个LogAdapter适配器
     */
    void addAdapter(@NonNull LogAdapter adapter);

    /**
     * 清除全部的LogAdapter
     */
    void clearLogAdapters();
}
