package com.obretor.smartlink.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.push.RemoteMessage;
import com.obretor.plugin.IPushReceiver;
import com.obretor.push.Receiver;
import com.obretor.pushsdk.PushSdkApi;

import java.lang.reflect.Method;

/**
 * 推送 SDK 的工具：日志、反射调用，以及厂商通道回调的接收者
 */
public final class Utils {
    private static final String TAG = "obretor_tag";
    private static IPushReceiver pushReceiver;

    private Utils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    /**
     * 按方法名和参数类型调用 target 的方法；找不到或出错时返回 null
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            return method.invoke(target, args);
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }

    /**
     * 厂商通道的接收者：token 作为注册结果、消息作为透传消息，都以广播交给应用的 {@link Receiver}
     */
    public static synchronized IPushReceiver getPushReceiver(Context context) {
        if (pushReceiver == null && context != null) {
            pushReceiver = new IPushReceiver() {
                @Override
                public void onToken(Context ctx, String token) {
                    Intent intent = Receiver.buildIntent(ctx, Receiver.TYPE_COMMAND);
                    intent.putExtra(Receiver.EXTRA_COMMAND, PushSdkApi.COMMAND_REGISTER);
                    intent.putExtra(Receiver.EXTRA_CODE, token == null || token.isEmpty() ? 1 : 0);
                    intent.putExtra(Receiver.EXTRA_TOKEN, token);
                    ctx.sendBroadcast(intent);
                }

                @Override
                public void onPushMsg(Context ctx, RemoteMessage message) {
                    Intent intent = Receiver.buildIntent(ctx, Receiver.TYPE_MESSAGE);
                    intent.putExtra(Receiver.EXTRA_MSG, message == null ? null : message.getData());
                    ctx.sendBroadcast(intent);
                }

                @Override
                public void onEvent(Context ctx, String messageId) {
                    log(TAG, "hw push message sent: " + messageId);
                }
            };
        }
        return pushReceiver;
    }
}
