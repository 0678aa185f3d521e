package com.common.update.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.common.update.AppUpdateManager;
import com.example.updatelibrary.utils.AppInstallUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包：在主线程执行 run() 时显示进度框并在后台线程下载，完成后发送
 * FLAG_STEP_INSTALL 并调起安装。
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";

    private final Activity activity;
    private final String apkName;
    private final Handler mainHandler;
    private final String downloadUrl;

    public DownloadTask(Activity activity, String apkName, Handler mainHandler, String downloadUrl) {
        this.activity = activity;
        this.apkName = apkName;
        this.mainHandler = mainHandler;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("正在下载");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(dialog);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (apk == null) {
                            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mainHandler.sendEmptyMessage(AppUpdateManager.FLAG_STEP_INSTALL);
                        AppInstallUtils.install(activity, apk);
                    }
                });
            }
        }, TAG).start();
    }

    private File download(final ProgressDialog dialog) {
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File apk = new File(dir, apkName);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(downloadUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            final long total = body.contentLength();
            long finished = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    if (total > 0) {
                        final int percent = (int) (finished * 100 / total);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(percent);
                            }
                        });
                    }
                }
            }
            return apk;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "download failed", e);
            return null;
        }
    }
}
