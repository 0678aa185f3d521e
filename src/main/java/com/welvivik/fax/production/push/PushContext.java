/*
 * Drives the push SDK lifecycle through a singleton backed by static state. onInit registers a
 * broadcast receiver and the SDK, but only in the process whose name matches the app's main
 * process name. onPushCommondCallback handles a successful register by storing the token,
 * uploading it, binding the login token as an alias and marking initialization done. After that,
 * onInit only re-uploads the token until clearup removes tags, unbinds the alias and resets the
 * flag. Incoming messages are passed unchanged to PushMessageHandler.
 */
package com.welvivik.fax.production.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;
import android.text.TextUtils;

import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.utils.AppUtil;
import com.welvivik.foundation.log.LogUtil;
import com.obretor.push.Receiver;
import com.obretor.pushsdk.PushSdkApi;

import java.util.ArrayList;
import java.util.List;

public class PushContext implements InitialComponent {

    private static final int APP_KEY = BuildConfig.push_key;
    private final static String TAG = "PUSH";
    private static PushContext instance = null;
    private static String mPushToken;
    static List<Short> tags;
    /**
     * Set only after a successful register result and cleared by clearup. onInit checks it so that
     * setup is not repeated.
     */
    private static boolean hasInit = false;
    /**
     * Application context the receiver was last registered on, so repeated onInit calls do not
     * register the same receiver again.
     */
    private static Context receiverContext = null;

    private PushContext() {
    }

    public final static PushContext getInstance() {
        if (instance == null) {
            instance = new PushContext();
        }
        return instance;
    }

    //获取渠道号
    private static String getChannel(Context context) {
        // AppUtil may return null, so a fixed label is used instead and register never receives a
        // null channel.
        String channel = AppUtil.getChannel(context);
        if (channel == null) {
            channel = "未知";
        }
        return channel;
    }

    //获取版本名称
    private static String getAppVersionName(Context context) {
        return AppUtil.getAppVersionName(context);
    }

    //注册结果
    public static void onPushCommondCallback(Context context, String commond, int resultCode, String pushToken) {
        print(String.format("commond = %s,code = %s,pushToken = %s", commond, resultCode, pushToken));
        if ("register".equals(commond)) {
            if (resultCode != 0) {//失败
                print("注册失败");
            } else {//注册成功
                print("注册成功，获得推送 push token = " + pushToken);
                mPushToken = pushToken;
                sendPushTokenToServer();
                onRegistSuccess(context);
            }
        }
    }

    private static void sendPushTokenToServer() {
        // A null or empty token means no register has succeeded yet, so nothing is uploaded.
        if (TextUtils.isEmpty(getPushToken())) {
            print("push token 不存在，sendPushTokenToServer");
            return;
        }
        //上传PushToken到服务器
        UploadPushTokenTask.getInstance().sendPushTokenToServer(getPushToken());
    }

    private static String getPushToken() {
        return mPushToken;
    }

    /**
     * 收到透传消息回调
     *
     * @param context
     * @param msg
     * @param extra
     */
    public static void onReceiveMessage(Context context, String msg, String extra) {
        PushMessageHandler.handleMessage(context, msg, extra);
    }

    /**
     * 收到通知消息回调
     *
     * @param context
     * @param msg
     * @param extra
     */
    public static void onReceiveNotificationMessage(Context context, String msg, String extra) {
        PushMessageHandler.handleNotificationMessage(context, msg, extra);
    }

    private static void print(String str) {
        LogUtil.d(TAG, str);
    }


    /**
     * 1、与token绑定艾信推关系
     * 2、设置标签
     */
    private static void onRegistSuccess(Context context) {
        // Binding the alias needs a user with a non-empty login token. Without one, initialization
        // is still marked complete below.
        if (MyApplication.getApplication().getUserInfo() != null && MyApplication.getApplication().getUserInfo() != null) {
            String logintoken = MyApplication.getApplication().getUserInfo().getToken();
            if (!TextUtils.isEmpty(logintoken)) {
                PushSdkApi.bindAlias(context, logintoken);//绑定别名
                print("绑定别名");
            }
        }

        tags = new ArrayList<>();
        if (tags.size() > 0) {
            PushSdkApi.addTags(context, tags);
        }

        LogUtil.d(TAG, "初始化推送 完成");
        hasInit = true;
    }

    @Override
    public void onInit(Activity context) {
        print("初始化推送 onInit");
        // After a successful register, repeat calls skip SDK setup and only resend the stored
        // token.
        if (hasInit) {
            print("初始化推送 has Init break;");
            sendPushTokenToServer();
            return;
        }
        //打印
        if (BuildConfig.DEBUG) {
            print(PushSdkApi.getSdkIntegrationInfo(context));
        }

        //进行SDK接入
        String mainprocessname = getProcessName(context, Process.myPid());
        // getProcessName can return null. Calling equals on the literal handles that case and
        // simply skips registration.
        if ("com.welvivik.fax.production".equals(mainprocessname)) {
            //注册广播接收器
            registerBroadcast(context);
            PushSdkApi.register(context, APP_KEY, getChannel(context), getAppVersionName(context), "YOUR_XM_APP_ID", "YOUR_XM_APP_KEY", "", "");
        }
    }

    //注册广播接收器
    private void registerBroadcast(Context context) {
        // 隐式Intent方式注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obretor.action.BROADCAST");
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_REBOOT);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // The receiver comes from SingleMode, so every registration uses the same object.
        Receiver receiver = SingleMode.getInstance().getReceiver();
        // Registers only when the application context differs from the one last used. Because the
        // field is static and there is one application context per process, this registers once
        // per process.
        if (receiverContext != context.getApplicationContext()) {
            context.getApplicationContext().registerReceiver(receiver, filter);
            receiverContext = context.getApplicationContext();
        }
    }

    @Override
    public void clearup(Activity context) {
        LogUtil.d(TAG, "clearup");
        // tags is null until the first successful register, hence the null check.
        if (tags != null && tags.size() > 0) {
            PushSdkApi.deleteTags(context, tags);
        }
        if (MyApplication.getApplication().getUserInfo() != null && MyApplication.getApplication().getUserInfo() != null) {
            String logintoken = MyApplication.getApplication().getUserInfo().getToken();
            if (!TextUtils.isEmpty(logintoken)) {
                PushSdkApi.unbindAlias(context, logintoken);//解绑别名
                print("解绑别名");
            }
        }
        // Resetting the flag makes the next onInit run full SDK setup again. receiverContext is
        // kept, so the receiver is not registered a second time.
        hasInit = false;
    }

    /**
     * 获取当前进程名称
     *
     * @param cxt
     * @param pid
     * @return
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


}
