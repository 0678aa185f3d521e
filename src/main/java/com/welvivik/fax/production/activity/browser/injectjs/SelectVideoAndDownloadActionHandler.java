package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.FileDownloader;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 下载页面中的视频（videoUrl）到相册目录 DCIM/Camera，完成后通知媒体库，
 * 并把本地路径交给 successCallBackName，失败时把原因交给 failedCallBackName
 */
public class SelectVideoAndDownloadActionHandler extends BaseActionHandler {
    private static final String TAG = "SelectVideoAndDownloadActionHandler";

    private WebViewFragment webViewFragment;
    private DialogProgressIndicator indicator;

    public SelectVideoAndDownloadActionHandler(WebViewFragment fragment) {
        super(BaseActionFactory.selectVideoAndDownload);
        webViewFragment = fragment;
        if (webViewFragment != null) {
            indicator = new DialogProgressIndicator(webViewFragment.getActivity());
        }
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        String videoUrl = params.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = params.optString("url");
        }
        final String successCallBackName = params.optString("successCallBackName");
        final String failedCallBackName = params.optString("failedCallBackName");
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort("视频地址为空");
            callJs(failedCallBackName, "视频地址为空");
            return;
        }

        String name = Uri.parse(videoUrl).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = System.currentTimeMillis() + ".mp4";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File target = new File(dir, name);
        LogUtil.d(TAG, "下载视频 " + videoUrl + " -> " + target);
        if (indicator != null) indicator.onProgressStart();
        FileDownloader.downloadFile(videoUrl, target, new FileDownloader.DownloadFileProgressListener2() {
            @Override
            public void onProgress(long totalSize, long finishSize, boolean completed) {
            }

            @Override
            protected void onSuccess(Call call, final File file) {
                webViewFragment.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (indicator != null) indicator.onProgressEnd();
                        // 通知媒体库，视频出现在相册中
                        if (webViewFragment.getContext() != null) {
                            webViewFragment.getContext().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                        ToastUtils.showShort("视频已保存到相册");
                        callJs(successCallBackName, file.getAbsolutePath());
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                webViewFragment.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (indicator != null) indicator.onProgressEnd();
                        ToastUtils.showShort("视频下载失败");
                        callJs(failedCallBackName, e == null ? "视频下载失败" : e.getMessage());
                    }
                });
            }
        });
    }

    private void callJs(String funName, String value) {
        if (TextUtils.isEmpty(funName) || webViewFragment.getWebView() == null) {
            return;
        }
        webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", funName, JSONObject.quote(String.valueOf(value))));
    }
}
