/*
 * Answers the "getHost" action with the service base address under the "urlHost" key, returned
 * through onResult; params are not read.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取服务host
 *
 */
public class GetHostActionHandler extends SimpleActionHandler {
    private static final String KEY_URLHOST = "urlHost";

    public GetHostActionHandler(NewWebViewFragment fragment) {
        super("getHost", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        Map<String, String> resultParams = new HashMap<>();
        // This is a constant, so every call returns the same address.
        String host = "http://app-host.example:8081/api";
        resultParams.put(KEY_URLHOST, host);
        // The callback is handed over as received, even when it is null.
        onResult(resultParams, callBack);
    }
}
