package com.yk.bj.realname.utils.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 带边框的日志格式：可选线程名、调用栈（methodCount 行，跳过 methodOffset 行），长消息按 4000 字节分段。
 */
public class PrettyFormatStrategy implements FormatStrategy {
    private static final int CHUNK_SIZE = 4000;
    private static final int MIN_STACK_OFFSET = 5;
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String HORIZONTAL_LINE = "│ ";

    private final int methodCount;
    private final int methodOffset;
    private final boolean showThreadInfo;
    @NonNull
    private final LogStrategy logStrategy;
    @Nullable
    private final String tag;

    private PrettyFormatStrategy(@NonNull Builder builder) {
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy != null ? builder.logStrategy : new LogCatStrategy();
        tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        String tag = formatTag(onceOnlyTag);
        logStrategy.log(priority, tag, TOP_BORDER);
        if (showThreadInfo) {
            logStrategy.log(priority, tag, HORIZONTAL_LINE + "Thread: " + Thread.currentThread().getName());
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int start = MIN_STACK_OFFSET + methodOffset;
            int end = Math.min(trace.length, start + methodCount);
            if (showThreadInfo || start < end) {
                logStrategy.log(priority, tag, MIDDLE_BORDER);
            }
            for (int i = start; i < end; i++) {
                StackTraceElement e = trace[i];
                logStrategy.log(priority, tag, HORIZONTAL_LINE + e.getClassName() + "." + e.getMethodName()
                        + " (" + e.getFileName() + ":" + e.getLineNumber() + ")");
            }
            logStrategy.log(priority, tag, MIDDLE_BORDER);
        } else if (showThreadInfo) {
            logStrategy.log(priority, tag, MIDDLE_BORDER);
        }
        byte[] bytes = message.getBytes();
        if (bytes.length <= CHUNK_SIZE) {
            for (String line : message.split(System.getProperty("line.separator", "\n"))) {
                logStrategy.log(priority, tag, HORIZONTAL_LINE + line);
            }
        } else {
            for (int i = 0; i < bytes.length; ) {
                int count = Math.min(bytes.length - i, CHUNK_SIZE);
                while (count > 0 && count < bytes.length - i && (bytes[i + count] & 0xC0) == 0x80) {
                    count--;
                }
                for (String line : new String(bytes, i, count).split(System.getProperty("line.separator", "\n"))) {
                    logStrategy.log(priority, tag, HORIZONTAL_LINE + line);
                }
                i += count;
            }
        }
        logStrategy.log(priority, tag, BOTTOM_BORDER);
    }

    @Nullable
    private String formatTag(@Nullable String tag) {
        if (tag != null && !tag.isEmpty() && !tag.equals(this.tag)) {
            return this.tag + "-" + tag;
        }
        return this.tag;
    }

    public static class Builder {
        int methodCount = 2;
        int methodOffset = 0;
        boolean showThreadInfo = true;
        @Nullable
        LogStrategy logStrategy;
        @Nullable
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        @NonNull
        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        @NonNull
        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        @NonNull
        public Builder logStrategy(@Nullable LogStrategy val) {
            logStrategy = val;
            return this;
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
