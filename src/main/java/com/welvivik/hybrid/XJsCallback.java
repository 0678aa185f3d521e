package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复页面的一次请求：结果交给页面的 hybrid.invokeCallback(callbackId, {code, message, result})。
 * 页面没有给 callbackId 时，结果只记日志。
 */
public class XJsCallback {
    private static final String TAG = "XJsCallback";
    public static final int CODE_SUCCESS = 0;

    private final XWebView webView;
    private final String callbackId;

    public XJsCallback(XWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success(JSONObject result) {
        send(CODE_SUCCESS, "", result);
    }

    public void failure(int code, String message) {
        send(code, message, null);
    }

    private void send(int code, String message, JSONObject result) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("message", message == null ? "" : message);
            reply.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            Log.e(TAG, "reply json error", e);
        }
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            Log.d(TAG, "no callbackId, reply dropped: " + reply);
            return;
        }
        webView.invokeJsScript(String.format("if(window.hybrid && window.hybrid.invokeCallback){window.hybrid.invokeCallback(%s,%s);}",
                JSONObject.quote(callbackId), reply.toString()));
    }
}
