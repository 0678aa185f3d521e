package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 轻提示：把 text 显示为 Toast，开启语音时同时播报
 */
public class ToastTips extends BaseActionHandler {
    private WebViewFragment webviewFragment;
    private final Context mContext;

    public ToastTips(WebViewFragment webviewFragment, Context context) {
        super(BaseActionFactory.toastTips);
        this.webviewFragment = webviewFragment;
        mContext = context;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        final String text = params.optString("text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                Context context = mContext != null ? mContext : webviewFragment.getContext();
                if (context != null) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        webviewFragment.speek(text);
    }
}
