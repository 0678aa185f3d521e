/*
 * Drives the app update flow through a handler bound to the thread that builds the manager.
 * checkUpdates queues a check step, and the handler runs a CheckUpdateTask on that same thread.
 * Later the task sends a download message carrying the URL, which the handler turns into a
 * DownloadTask. A broadcast receiver registered in onCreate and removed in onDestory records
 * connectivity changes in netWorkType and shows a toast when no network is available. The
 * activity, request URL, ck value and apk name are fixed at construction and shared with every
 * task the handler starts.
 */
package com.common.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.aero.common.utils.LogUtils;
import com.common.update.task.CheckUpdateTask;
import com.common.update.task.DownloadTask;

/**
 * 更新的主控制类：负责更新程序的流程组织
 * FLAG_STEP_CHECK:检查更新
 * FLAG_STEP_DOWNLOAD：下载
 * FLAG_STEP_INSTALL：安装
 *
 */
public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    /**
     * 检查更新
     */
    public static final int FLAG_STEP_CHECK = 0x101;
    /**
     * 下载
     */
    public static final int FLAG_STEP_DOWNLOAD = 0x102;
    /**
     * 安装
     */
    public static final int FLAG_STEP_INSTALL = 0x103;
    /**
     * Created in the constructor with Handler's no-argument form, so it is bound to the looper of
     * the constructing thread. That thread must have a looper, and every step and task posted here
     * runs on it.
     */
    private Handler mMainHandler;
    /**
     * 当前的网络状态
     */
    private int netWorkType = -1;
    private BroadcastReceiver receiver;
    private Activity activity;
    private String url;
    private String ck;
    /**
     * The constructor always replaces this default with its argument, which is passed unchanged to
     * DownloadTask.
     */
    private String apkName = "temp.apk";
    /**
     * 是不是静默检测
     */
    private boolean isAutoCheck = true;

    public AppUpdateManager(Activity activity, String url, String ck,String apkName) {
        this.activity = activity;
        this.url = url;
        this.ck = ck;
        this.apkName=apkName;
        mMainHandler = new MyHandler();
    }

    /**
     * The mode is stored before the message is queued, because the handler reads the field only
     * when it processes the message. A second call before then changes the mode of the check
     * already queued.
     */
    public void checkUpdates(boolean isAutoCheck) {
        this.isAutoCheck = isAutoCheck;
        mMainHandler.sendEmptyMessage(FLAG_STEP_CHECK);
    }


    /**
     * Pairs with onDestory, which unregisters only the receiver held in the field.
     */
    public void onCreate() {
        receiver = new IntenterBoradCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(receiver, filter);
    }

    public void onDestory() {
        // The null check and the reset below make a repeated call, or a call without onCreate, do
        // nothing.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 监听网络变化
     */
    class IntenterBoradCastReceiver extends BroadcastReceiver {
        private NetworkInfo netInfo;
        private ConnectivityManager mConnectivityManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // A null active network, or one reported unavailable, counts as offline and resets
                // netWorkType to -1.
                if (netInfo == null || !netInfo.isAvailable()) {
                    Toast.makeText(activity, "无网络", Toast.LENGTH_LONG).show();
                    netWorkType = -1;
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "无网络");
                } else {
                    String name = netInfo.getTypeName();
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // WiFi网络
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "WiFi网络");
                        netWorkType = ConnectivityManager.TYPE_WIFI;
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        // 有线网络
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "有线网络");
                        // Ethernet is recorded as -1, the same value as no network. Types other
                        // than Wi-Fi, Ethernet and mobile leave the previous value in place.
                        netWorkType = -1;
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 3g网络
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "3g网络");
                        netWorkType = ConnectivityManager.TYPE_MOBILE;
                    }
                }
            }
        }
    }


    /**
     * Dispatches the three step codes; any other what value is ignored.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_STEP_CHECK:
                    //开始检查新版本
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_CHECK");
                    // A new task is built for each check so it picks up the current isAutoCheck.
                    // post runs it later on this handler's thread, not inline.
                    CheckUpdateTask checkTask = new CheckUpdateTask(isAutoCheck, activity, mMainHandler, url, ck);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "isAutoCheck:" + isAutoCheck + ",url:" + url);
                    post(checkTask);
                    break;
                case FLAG_STEP_DOWNLOAD:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_DOWNLOAD");
                    // The download step expects the URL under the key downloadUrl, which is where
                    // CheckUpdateTask puts it in the message bundle.
                    Bundle data = msg.getData();
                    String downloadUrl = data.getString("downloadUrl");
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "downloadUrl:" + downloadUrl);
                    //开始下载文件
                    DownloadTask downloadTask = new DownloadTask(activity,apkName, mMainHandler, downloadUrl);
                    post(downloadTask);
                    break;
                // The install step only logs here.
                case FLAG_STEP_INSTALL:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "FLAG_STEP_INSTALL");
                    break;
            }
        }

    }
}
