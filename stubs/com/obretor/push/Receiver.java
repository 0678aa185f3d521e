package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvivik.fax.production.push.PushContext;

/**
 * 推送 SDK 的广播接收器（推送服务的替身）。推送服务以 {@link #ACTION} 广播结果和消息，本类按 extra
 * {@link #EXTRA_TYPE} 交给应用的 PushContext：
 * <ul>
 * <li>{@link #TYPE_COMMAND}：命令结果，{@link #EXTRA_COMMAND}（register、bindAlias…）、{@link #EXTRA_CODE}（0 成功）、
 * {@link #EXTRA_TOKEN} → PushContext.onPushCommondCallback</li>
 * <li>{@link #TYPE_MESSAGE}：透传消息，{@link #EXTRA_MSG}、{@link #EXTRA_EXTRA} → PushContext.onReceiveMessage</li>
 * <li>{@link #TYPE_NOTIFICATION}：通知消息，同上 → PushContext.onReceiveNotificationMessage</li>
 * </ul>
 */
public class Receiver extends BroadcastReceiver {
    private static final String TAG = "obretor_tag";

    public static final String ACTION = "com.obretor.action.BROADCAST";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_EXTRA = "extra";

    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_EVENT = "event";

    /**
     * 推送服务发给本应用的广播
     */
    public static Intent buildIntent(Context context, String type) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            PushContext.onPushCommondCallback(context, intent.getStringExtra(EXTRA_COMMAND),
                    intent.getIntExtra(EXTRA_CODE, -1), intent.getStringExtra(EXTRA_TOKEN));
        } else if (TYPE_MESSAGE.equals(type)) {
            PushContext.onReceiveMessage(context, intent.getStringExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_EXTRA));
        } else if (TYPE_NOTIFICATION.equals(type)) {
            PushContext.onReceiveNotificationMessage(context, intent.getStringExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_EXTRA));
        } else {
            Log.d(TAG, "push event " + type + " msg=" + intent.getStringExtra(EXTRA_MSG));
        }
    }
}
