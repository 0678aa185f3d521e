package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 设置页面所在 Activity 的返回结果（动作 setResult）：参数原文放在 extra "result" 中，
 * 打开本页面的界面在 onActivityResult 中读取
 */
public class SetResultHandler extends BaseActionHandler {
    public static final String ACTION = "setResult";
    public static final String KEY_RESULT = "result";

    private WebViewFragment webviewFragment;

    public SetResultHandler(WebViewFragment webviewFragment) {
        super(ACTION);
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        Activity activity = webviewFragment.getActivity();
        if (activity == null) {
            if (callBack != null) {
                callBack.failure(-1, "页面已关闭");
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_RESULT, parasString);
        activity.setResult(Activity.RESULT_OK, data);
        if (callBack != null) {
            callBack.success(new JSONObject());
        }
    }
}
