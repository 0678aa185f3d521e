package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;

import org.json.JSONObject;

/**
 * 跳回浏览历史中地址为 history 的页面
 */
public class JumpToHistory extends BaseActionHandler {
    private static final String KEY_URL = "history";

    private WebViewFragment webviewFragment;

    public JumpToHistory(WebViewFragment webviewFragment) {
        super(BaseActionFactory.JUMPTOHISTORY);
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        final String historyUrl = params.optString(KEY_URL);
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                XWebView webView = webviewFragment.getWebView();
                if (webView == null) {
                    return;
                }
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                for (int i = 0; i < backForwardList.getSize(); i++) {
                    if (TextUtils.equals(historyUrl, backForwardList.getItemAtIndex(i).getOriginalUrl())
                            || TextUtils.equals(historyUrl, backForwardList.getItemAtIndex(i).getUrl())) {
                        // goBackOrForward 的步数相对当前页
                        int stepCount = i - backForwardList.getCurrentIndex();
                        if (stepCount != 0 && webView.canGoBackOrForward(stepCount)) {
                            webView.goBackOrForward(stepCount);
                        }
                        return;
                    }
                }
            }
        });
    }
}
