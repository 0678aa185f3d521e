package com.obretor.download;

import android.content.Context;
import android.text.TextUtils;

import com.obretor.common.CommonUtils;
import com.obretor.common.NotificationInfo;
import com.obretor.push.model.PeriodicTask;

import java.io.File;

/**
 * 通知消息附带的文件下载（后台线程），可取消
 */
final class DownloadTask2 extends Thread {
    private final Context context;
    private final PeriodicTask task;
    private final NotificationInfo info;
    private final DownloadTaskCallback callback;
    private volatile boolean cancelled;

    DownloadTask2(Context context, PeriodicTask task, NotificationInfo info, DownloadTaskCallback callback) {
        this.context = context;
        this.task = task;
        this.info = info;
        this.callback = callback;
    }

    void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(info.downloadUrl)) {
            callback.onFinished(null, new IllegalArgumentException("no download url for " + task.msg));
            return;
        }
        String[] parts = CommonUtils.splitFileName(info.downloadUrl);
        File target = new File(CommonUtils.getFilePath(context, info.downloadUrl, parts[0], parts[1]));
        try {
            FileDownloadTask.download(info.downloadUrl, target);
            if (cancelled) {
                target.delete();
                callback.onFinished(null, new InterruptedException("cancelled"));
            } else {
                callback.onFinished(target, null);
            }
        } catch (Exception e) {
            target.delete();
            callback.onFinished(null, e);
        }
    }
}
