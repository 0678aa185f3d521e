package com.obretor.download;

import android.content.Context;

import com.obretor.common.DownloadInfo;
import com.obretor.push.model.PeriodicTask;

import java.io.File;

/**
 * 信息流的一张图片下载完成后继续下一张
 */
final class InfoFlowCallback implements FileDownloadTask.Callback {
    private final DownloadManager2 manager;
    private final DownloadInfo data;
    private final int pos;
    private final int size;
    private final Context context;
    private final PeriodicTask task;
    private final String cm;

    InfoFlowCallback(DownloadManager2 manager, DownloadInfo data, int pos, int size, Context context,
                     PeriodicTask task, String cm) {
        this.manager = manager;
        this.data = data;
        this.pos = pos;
        this.size = size;
        this.context = context;
        this.task = task;
        this.cm = cm;
    }

    @Override
    public void onDownloaded(File file) {
        manager.onInfoFlowImageDownloaded(file, data, pos, size, context, task, cm);
    }

    @Override
    public void onFailed(Exception e) {
        manager.downloading = false;
    }
}
