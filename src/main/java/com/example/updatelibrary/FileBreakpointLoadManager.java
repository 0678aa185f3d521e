package com.example.updatelibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.CommonMessageParser;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App 升级：向升级服务查询新版本（POST appId、packageName、versionCode），
 * 返回 {status|code|resultCode:200, data:AppInfo}，data 为空或版本不高于本机时表示无新版本；
 * 安装包按断点续传（Range）下载到本地。回调在后台线程执行。
 */
public class FileBreakpointLoadManager {

    private static final String TAG = "FileBreakpointLoad";
    private static final int SUCCESS_CODE = 200;
    private static final int BUFFER_SIZE = 8192;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final String checkUrl;
    private final String packageName;
    private final int appId;
    private Call currentCall;

    public interface OnCheckAppVersionLinstener {
        /** 有新版本 */
        void prepareUpdate(AppInfo appInfo);

        /** 已是最新版本 */
        void noNewVersions();

        /** 网络或数据异常 */
        void error();
    }

    public interface OnDownloadListener {
        void onProgress(long finished, long total);

        void onSuccess(File apkFile);

        void onFailure(String message);
    }

    public FileBreakpointLoadManager(Context context, String checkUrl, String packageName, int appId) {
        this.context = context.getApplicationContext();
        this.checkUrl = checkUrl;
        this.packageName = packageName;
        this.appId = appId;
    }

    private int currentVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void checkAppVersion(final OnCheckAppVersionLinstener listener) {
        final int versionCode = currentVersionCode();
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(appId))
                .add("packageName", packageName == null ? "" : packageName)
                .add("versionCode", String.valueOf(versionCode))
                .build();
        Request request;
        try {
            request = new Request.Builder().url(checkUrl).post(body).build();
        } catch (IllegalArgumentException e) {
            listener.error();
            return;
        }
        currentCall = CLIENT.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    Log.e(TAG, "check version failed", e);
                    listener.error();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    CommonMessage message = CommonMessageParser.parse(text);
                    if (!response.isSuccessful() || message == null || message.code != SUCCESS_CODE) {
                        listener.error();
                        return;
                    }
                    AppInfo appInfo = TextUtils.isEmpty(message.data) || "null".equals(message.data)
                            ? null : new Gson().fromJson(message.data, AppInfo.class);
                    if (appInfo != null && appInfo.getVersionCode() > versionCode
                            && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                        listener.prepareUpdate(appInfo);
                    } else {
                        listener.noNewVersions();
                    }
                } catch (IOException | JSONException | NumberFormatException | JsonParseException e) {
                    Log.e(TAG, "parse version failed", e);
                    listener.error();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 下载安装包到 apkFile；文件已有部分内容时从断点处续传
     */
    public static Call download(String url, final File apkFile, final OnDownloadListener listener) {
        // 从已有内容的最后一个字节开始请求，文件已完整时范围仍然有效
        final long downloaded = apkFile.exists() && apkFile.length() > 0 ? apkFile.length() - 1 : 0;
        Request request = new Request.Builder().url(url)
                .header("Range", "bytes=" + downloaded + "-")
                .build();
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    listener.onFailure("下载失败，请检查网络");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onFailure("下载失败(" + response.code() + ")");
                    return;
                }
                // 206 表示服务端支持续传，否则从头写
                long start = response.code() == 206 ? downloaded : 0;
                long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(apkFile, "rw")) {
                    if (start == 0) {
                        out.setLength(0);
                    }
                    out.seek(start);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long finished = start;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        finished += len;
                        listener.onProgress(finished, total);
                    }
                    listener.onSuccess(apkFile);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        listener.onFailure("下载中断，请重试");
                    }
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * 页面销毁时取消未完成的版本检查
     */
    public void recycle() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }
}
