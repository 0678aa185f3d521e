/*
 * Base for bridge action handlers: each keeps the page fragment that created it, and handlAction,
 * called by the bridge, hops to the UI thread through the fragment's activity before calling the
 * subclass's handleAction. onResult turns a string map into a JSON reply for the page, and
 * onActivityResult and onEvent are empty hooks for subclasses; the fragment forwards activity
 * results to every cached handler.
 */
package com.sytevel.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusEvent;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明： 创建一个简单的Handler基类<br />
 */
public abstract class SimpleActionHandler extends BaseActionHandler {
    private NewWebViewFragment fragment;
    private EventBusEvent eventBusEvent;

    public SimpleActionHandler(String action, NewWebViewFragment fragment) {
        super(action);
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public NewWebViewFragment getFragment() {
        return fragment;
    }

    @Override
    public void handlAction(@NonNull String action, @Nullable final JSONObject params, @Nullable final XJsCallback callBack, @NonNull final String paramsString) {
        // Work is queued onto the UI thread, so handleAction runs after this returns; paramsString
        // is not passed on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAction(action, params, callBack);
            }
        });
    }

    public void onResult(Map<String, String> map, XJsCallback callBack) {
        // A null map sends no reply at all; otherwise each entry becomes a string field, e.g.
        // {code=1} gives {"code":"1"}, and a JSONException is reported as failure code 0.
        if (null == map)
            return;
        JSONObject result;
        try {
            result = new JSONObject();
            Iterator iterator = map.entrySet().iterator();
            Map.Entry item;
            while (iterator.hasNext()) {
                item = (Map.Entry) iterator.next();
                result.put((String) item.getKey(), (String) item.getValue());
            }
            if (callBack != null) {
                callBack.success(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.failure(0, "json转换异常");
            }
        }
    }

    /**
     * Runs on the UI thread; params and callBack may be null.
     */
    public abstract void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onEvent(@NonNull EventBusEvent eventBusEvent) {

    }

}
