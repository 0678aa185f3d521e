package com.obretor.plugin;

import android.content.Context;

import com.huawei.hms.push.RemoteMessage;

/**
 * 厂商通道（华为）回调的接收者；HWPushService 按方法名反射调用
 */
public interface IPushReceiver {
    void onToken(Context context, String token);

    void onPushMsg(Context context, RemoteMessage message);

    void onEvent(Context context, String messageId);
}
