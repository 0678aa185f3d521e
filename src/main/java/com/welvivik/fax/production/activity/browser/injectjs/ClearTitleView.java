/*
 * Handles the page's request to remove every control from the title bar, passing the work to the
 * fragment's title bar inside a Runnable given to runOnUI.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 清空标题栏中所有控件的方法
 */

public class ClearTitleView extends BaseActionHandler {


    private WebViewFragment webviewFragment;

    public ClearTitleView(WebViewFragment webviewFragment) {
        super("clearTitleView");

        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        // The title bar is fetched inside the Runnable when it runs, not when the action arrives.
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                webviewFragment.getTitlebar().clearTitleView();
            }
        });
    }
}
