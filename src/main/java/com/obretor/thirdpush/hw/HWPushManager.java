/*
 * Wraps Huawei HMS push calls behind a runtime check that four HMS push classes can be loaded
 * through the context's class loader, and skips the work when they cannot. getToken hands the
 * token request to a background TokenThread, while setReceiveNotifyMsg turns push delivery on or
 * off and only logs the outcome reported later. Neither public method returns a result or
 * rethrows; success and failure show up only in the log.
 */
package com.obretor.thirdpush.hw;

import android.content.Context;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.obretor.util.CommonUtils;

/**
 * 华为推送工具类
 */
public class HWPushManager {

    /**
     * 华为获取token
     */
    public static void getToken(final Context context, final String appId) {
        CommonUtils.log("tag_other", "in hw get token method");
        if (isPushSdkAvailable(context)) {
            CommonUtils.log("tag_other", "hw push register check loader ok");
            // The token request runs on its own thread, so this method returns at once and the
            // caller never receives the token from here.
            new TokenThread(context, appId).start();
        }
    }


    /**
     * 设置是否接收华为推送消息
     */
    public static void setReceiveNotifyMsg(final Context context, final boolean channelCode) {
        if (isPushSdkAvailable(context)) {
            CommonUtils.log("tag_other", "hw push setReceiveNotifyMsg check loader ok");
            // Any Throwable from obtaining HmsMessaging or starting the request is caught and
            // logged, so a failure here never reaches the caller.
            try {
                // true asks HMS to turn push delivery on and false asks it to turn delivery off;
                // each returns a Task whose outcome arrives later in the listener, after this
                // method has returned.
                if (channelCode) {
                    CommonUtils.log("tag_other", "hw push setReceiveNotifyMsg enable");
                    HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                CommonUtils.log("tag_other", "hw push turnOnPush Complete");
                            } else {
                                CommonUtils.log("tag_other", "hw push turnOnPush  failed: cause =" + task.getException().getMessage());
                            }
                        }
                    });
                } else {
                    CommonUtils.log("tag_other", "hw push setReceiveNotifyMsg disable");
                    HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {//暂停接收push消息
                        @Override
                        public final void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                CommonUtils.log("tag_other", "hw push turnOffPush Complete");
                            } else {
                                CommonUtils.log("tag_other", "hw push turnOffPush  failed: cause =" + task.getException().getMessage());
                            }
                        }
                    });
                }
            } catch (Throwable t) {
                CommonUtils.log("tag_other", "hw push setReceiveNotifyMsg error:" + t.getMessage());
            }
        }
    }

    /**
     * 验证是否启用Hw推送功能
     */
    private static boolean isPushSdkAvailable(Context context) {
        // A null class loader yields false without any lookup.
        ClassLoader classLoader = context.getClassLoader();
        if (classLoader != null) {
            try {
                // All four classes must load; the first one that is missing throws
                // ClassNotFoundException, which is logged, and the method then falls through to
                // return false.
                return classLoader.loadClass("com.huawei.hms.push.HmsMessageService") != null
                        && classLoader.loadClass("com.huawei.hms.push.RemoteMessage") != null
                        && classLoader.loadClass("com.huawei.hms.support.api.push.PushReceiver") != null
                        && classLoader.loadClass("com.huawei.hms.support.api.push.service.HmsMsgService") != null;
            } catch (ClassNotFoundException e) {
                CommonUtils.logException(e);
            }
        }
        return false;
    }
}
