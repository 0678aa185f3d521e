package com.obretor.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送 SDK 的后台线程池
 */
final class TaskExecutor {
    private static ExecutorService executor;

    private TaskExecutor() {
    }

    static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    static void execute(Runnable task) {
        init();
        executor.execute(task);
    }
}
