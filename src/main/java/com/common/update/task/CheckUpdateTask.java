/*
 * Asks a server whether a newer app version exists and offers the user a download. run calls
 * checkUpdates, which in auto mode returns early when the stored last-check time is within
 * interval. Otherwise it shows a progress dialog (manual mode only) and, 1.5 seconds later, posts
 * the request on the main looper. The JSON reply is parsed into MapBarUpdateResponse. When its
 * first data entry has a version number above the installed version code, a non-cancelable dialog
 * either sends FLAG_STEP_DOWNLOAD with the apk path to the shared handler or stores the current
 * time as the last check. Manual mode reports no update or a parse failure by toast; auto mode
 * stays silent.
 */
package com.common.update.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.aero.common.dialog.MyProgressDialog;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.common.update.AppUpdateManager;
import com.common.update.MapBarUpdateResponse;
import com.common.update.utils.NetWorkUtils;
import com.common.update.utils.UpdateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检查更新的服务请求类
 */

public class CheckUpdateTask implements Runnable {
    private static final String TAG = "CheckUpdateTask";
    private Handler mMainHandler;
    private Activity activity;
    private String url;
    private String ck;
    /**
     * One dialog instance per task; it is shown in manual mode and dismissed from every callback
     * path.
     */
    private MyProgressDialog checkDialog = new MyProgressDialog();
    private boolean isAutoCheck;
    /**
     * Milliseconds between automatic checks: 1000*60*60*24 = 86,400,000, one day. The constructor
     * shortens it to 15,000 when LogUtils.sIsSaveLog is set.
     */
    private long interval=1000*60*60*24;

    public CheckUpdateTask(boolean isAutoCheck, Activity activity, Handler mMainHandler, String url, String ck) {
        this.isAutoCheck = isAutoCheck;
        this.activity = activity;
        this.mMainHandler = mMainHandler;
        this.url = url;
        this.ck = ck;
        if (LogUtils.sIsSaveLog) {
            interval=1000*15;
        }
    }

    @Override
    public void run() {
        // Runs on whichever thread posted it; the network work is deferred to the main looper
        // inside checkUpdates.
        checkUpdates(isAutoCheck);
    }

    public void checkUpdates(final boolean isAutoCheck) {
        // Only automatic checks are throttled; a manual check always goes to the server.
        if (isAutoCheck) {
            long lastCheckTime = UpdateUtils.getLastTimes(activity);
            // A stored time of zero skips the throttle, so the check goes ahead.
            if (lastCheckTime != 0) {
                long nowTime = System.currentTimeMillis();
                //这样写的话24小时以前和24小时以后都是可以查询更新的,以前的是没必要的.
                if (Math.abs(nowTime - lastCheckTime) < interval) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "间隔太短，不用自动检查更新 return");
                    return;
                }
            }
        }
        showCheckDialog(isAutoCheck);
        // The request starts 1500 ms later on the activity's main looper, so the manual dialog
        // shown above stays up at least that long before any result can dismiss it.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams(url);
                // The ck value from the constructor is sent as a request header named ck.
                requestParams.addHeader("ck", ck);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The dialog is hidden before parsing, so a parse failure still closes
                            // it; onFinished hides it again afterwards.
                            hideCheckDialog(isAutoCheck);
                            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                            if (TextUtils.isEmpty(result)) {
                                // Throwing sends an empty body into the same catch block as a bad
                                // status or a parse error, so all three report the same no-update
                                // message.
                                throw new Exception("未查询到新版本");

                            }

                            // setDateFormat sets the pattern Gson uses when reading Date fields
                            // from the JSON.
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            Type type = new TypeToken<MapBarUpdateResponse>() {
                            }.getType();
                            MapBarUpdateResponse mapBarUpdateResponse = gson.fromJson(result, type);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + mapBarUpdateResponse);
                            if (mapBarUpdateResponse == null || mapBarUpdateResponse.getStatus() != 200) {
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "return");
                                //未查询到新版本
                                throw new Exception("未查询到新版本");
                            } else {
                                List<MapBarUpdateResponse.DataBean> list = mapBarUpdateResponse.getData();
                                // Only the first list entry is considered. A null or empty list
                                // ends the check with no message in either mode.
                                if (list != null && list.size() > 0) {
                                    MapBarUpdateResponse.DataBean dataBean = list.get(0);
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "dataBean:" + dataBean);
                                    int serversVersion = dataBean.getVersion_no();
                                    final String downloadUrl = dataBean.getApk_path();
                                    int current = Utils.getVersionCode(activity);
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "current:" + current + ",serversVersion:" + serversVersion);
                                    // Equal versions count as up to date; only a strictly higher
                                    // server version_no opens the dialog. Example: installed 12
                                    // and server 12 shows the toast in manual mode, while server
                                    // 13 opens the dialog.
                                    if (serversVersion <= current) {
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + "当前已经是最新的版本，不用升级");
                                        if (!isAutoCheck) {
                                            ToastUtils.showToast(activity, "当前已经是最新的版本，不用升级");
                                        }
                                    } else {
                                        //提示用户下载和安装
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("应用有新版本了");
                                        String message;
                                        // The message wording depends only on whether checkNetwork
                                        // returns Wi-Fi; any other value gets the mobile-data
                                        // wording.
                                        if (NetWorkUtils.checkNetwork(activity) == ConnectivityManager.TYPE_WIFI) {
                                            message = "请您立即升级吧！";
                                        } else {
                                            message = "现在是4G/3G网络，需要马上为您升级吗？";
                                        }
                                        builder.setMessage(message)
                                                .setNegativeButton("立即升级",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                LogUtils.logd(TAG, LogUtils.getThreadName());
                                                                dialog.dismiss();
                                                                //开始下载---FLAG_STEP_DOWNLOAD
                                                                Message message = mMainHandler.obtainMessage();
                                                                message.what = AppUpdateManager.FLAG_STEP_DOWNLOAD;
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("downloadUrl", downloadUrl);
                                                                message.setData(bundle);
                                                                mMainHandler.sendMessage(message);
                                                            }
                                                        })
                                                .setPositiveButton("稍后再说",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                LogUtils.logd(TAG, LogUtils.getThreadName());
                                                                dialog.dismiss();
                                                                // Only this choice stores a last-check time, which
                                                                // the auto-mode throttle reads on later checks;
                                                                // choosing upgrade stores nothing.
                                                                long lastCheckTimes = System.currentTimeMillis();
                                                                UpdateUtils.saveLastTimes(activity, lastCheckTimes);
                                                            }
                                                        });
                                        // The dialog cannot be cancelled, so it closes only
                                        // through one of its two buttons.
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Reached by the no-update exceptions thrown above and by any parse or
                            // runtime error alike.
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "未查询到新版本");
                            if (!isAutoCheck) {
                                ToastUtils.showToast(activity, "未查询到新版本");
                            }
                            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network or server error only logs and closes the dialog; no toast is
                        // shown in either mode.
                        LogUtils.logd(TAG, LogUtils.getThreadName() + ex.getMessage());
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + cex.getMessage());
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onFinished() {
                        hideCheckDialog(isAutoCheck);
                    }
                });
            }
        }, 1500);
    }


    /**
     * Manual checks only: the bundle supplies the title and message to MyProgressDialog, which is
     * shown with an empty fragment tag.
     */
    private void showCheckDialog(boolean isAutoCheck) {
        if (!isAutoCheck) {
            Bundle checkbundle = new Bundle();
            checkbundle.putString("title", "检查更新");
            checkbundle.putString("message", "正在检查新版本，请稍后");
            checkDialog.setArguments(checkbundle);
            checkDialog.show(activity.getFragmentManager(), "");
        }

    }

    /**
     * Mirrors showCheckDialog: auto mode never showed the dialog, so nothing is dismissed.
     */
    private void hideCheckDialog(boolean isAutoCheck) {
        if (!isAutoCheck) {
            if (checkDialog != null) {
                checkDialog.dismiss();
            }
        }
    }
}
