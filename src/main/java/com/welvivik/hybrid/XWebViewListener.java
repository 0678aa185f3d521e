package com.welvivik.hybrid;

import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * XWebView 的页面事件
 */
public abstract class XWebViewListener {

    /**
     * 主页面加载出错
     */
    public abstract void onReceiveError(int errorCode, String description, String failingUrl);

    public void onReceiveTitle(String title) {
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    /**
     * @return true 表示按键由宿主处理，不交给页面
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }
}
