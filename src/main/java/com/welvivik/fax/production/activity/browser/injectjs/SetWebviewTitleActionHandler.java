package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 设置标题栏文字（动作 setHaderName），文字取参数 title，没有时取 haderName
 */
public class SetWebviewTitleActionHandler extends BaseActionHandler {
    private WebViewFragment webviewFragment;
    private final Context mContext;

    public SetWebviewTitleActionHandler(WebViewFragment webviewFragment, Context context) {
        super(BaseActionFactory.setHaderName);
        this.webviewFragment = webviewFragment;
        mContext = context;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            title = params.optString("haderName");
        }
        final String newTitle = title;
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                if (webviewFragment.getTitlebar() != null) {
                    webviewFragment.getTitlebar().setTitle(newTitle);
                }
            }
        });
    }
}
