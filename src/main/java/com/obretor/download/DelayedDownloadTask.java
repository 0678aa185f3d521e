package com.obretor.download;

import android.content.Context;

import com.obretor.push.model.PeriodicTask;

/**
 * 延后的下载：到时间后以原任务重新走一遍下载流程（再检查网络）
 */
final class DelayedDownloadTask implements Runnable {
    private final DownloadManager2 manager;
    private final Context context;
    private final PeriodicTask task;
    private final String cm;

    DelayedDownloadTask(DownloadManager2 manager, Context context, PeriodicTask task, String cm) {
        this.manager = manager;
        this.context = context;
        this.task = task;
        this.cm = cm;
    }

    @Override
    public void run() {
        manager.handleIntent(context, DownloadManager2.buildFileIntent(context, task.raw));
    }
}
