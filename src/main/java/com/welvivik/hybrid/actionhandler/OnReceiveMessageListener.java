package com.welvivik.hybrid.actionhandler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 收到没有登记处理者的动作时调用
 */
public interface OnReceiveMessageListener {
    void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack);
}
