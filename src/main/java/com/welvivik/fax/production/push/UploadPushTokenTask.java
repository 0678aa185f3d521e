package com.welvivik.fax.production.push;

import android.content.Context;
import android.text.TextUtils;

import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 上传推送 token：保存到本地（登录时作为设备号 deviceId 使用），已登录时与用户绑定。
 */
public class UploadPushTokenTask {
    private static final String TAG = "UploadPushTokenTask";
    private static UploadPushTokenTask instance;

    private UploadPushTokenTask() {
    }

    public static synchronized UploadPushTokenTask getInstance() {
        if (instance == null) {
            instance = new UploadPushTokenTask();
        }
        return instance;
    }

    public void sendPushTokenToServer(String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        MyApplication application = MyApplication.getApplication();
        if (application == null) {
            return;
        }
        application.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", pushToken).apply();
        UserInfo userInfo = application.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            LogUtil.d(TAG, "未登录，push token 暂不绑定");
            return;
        }
        PushWebRequest.bindPushToken(application, pushToken, new CommonCallback<Object>() {
            @Override
            public void onSuccess(Object value, CommonMessage commonMessage, String allResponseString) {
                LogUtil.d(TAG, "push token 绑定成功");
            }

            @Override
            public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String allResponseString) {
                LogUtil.d(TAG, "push token 绑定失败：" + httpCode);
                return true;
            }
        });
    }
}
