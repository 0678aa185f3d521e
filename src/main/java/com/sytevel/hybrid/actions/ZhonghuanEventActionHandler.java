/*
 * Registers a handler for the page's "onStatisticsEvent" action and accepts every call without
 * acting on it. Params and the callback are ignored, so the page receives no reply.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

/**
 * 统计事件
 * */

public class ZhonghuanEventActionHandler extends SimpleActionHandler {

    public ZhonghuanEventActionHandler(NewWebViewFragment webViewFragment) {
        super("onStatisticsEvent", webViewFragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params,
                             @Nullable XJsCallback callBack) {
        //暂时什么都不做

    }
}
