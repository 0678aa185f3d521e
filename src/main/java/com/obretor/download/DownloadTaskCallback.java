package com.obretor.download;

import android.content.Context;

import com.obretor.common.CommonUtils;

import java.io.File;

/**
 * 通知里的下载结束后从任务表中移除，下载到的安装包交给系统安装
 */
final class DownloadTaskCallback {
    private final DownloadManager2 manager;
    private final Context context;
    private final String downloadId;

    DownloadTaskCallback(DownloadManager2 manager, Context context, String downloadId) {
        this.manager = manager;
        this.context = context;
        this.downloadId = downloadId;
    }

    void onFinished(File file, Exception error) {
        manager.tasks.remove(downloadId);
        CommonUtils.logDebug("DownloadManager", "download " + downloadId + (error == null ? " done: " + file : " failed: " + error)
                + " in " + context.getPackageName());
        if (file != null) {
            manager.installApk(context, file);
        }
    }
}
