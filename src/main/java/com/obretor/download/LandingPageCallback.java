package com.obretor.download;

import android.content.Context;

import com.obretor.common.CommonUtils;
import com.obretor.common.DownloadInfo;
import com.obretor.push.model.PeriodicTask;

import java.io.File;

/**
 * 弹窗/落地页的资源下载完成后显示富推送
 */
final class LandingPageCallback implements FileDownloadTask.Callback {
    private final DownloadManager2 manager;
    private final PeriodicTask task;
    private final Context context;
    private final String cm;

    LandingPageCallback(DownloadManager2 manager, PeriodicTask task, Context context, String cm) {
        this.manager = manager;
        this.task = task;
        this.context = context;
        this.cm = cm;
    }

    @Override
    public void onDownloaded(File file) {
        manager.downloading = false;
        CommonUtils.logDebug("DownloadManager", "landing page downloaded " + file + " cm=" + cm);
        CommonUtils.showRichPush(context, new DownloadInfo(task.msg), task, file);
    }

    @Override
    public void onFailed(Exception e) {
        manager.downloading = false;
    }
}
