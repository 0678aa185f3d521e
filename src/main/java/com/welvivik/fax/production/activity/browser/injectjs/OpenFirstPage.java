/*
 * Handles the page's openFirstPage bridge action by closing the stacked browser screens. On the
 * fragment's UI thread it posts a CloseEvent on the event bus, then pops and finishes every
 * WebViewActivity held in the application-wide stack. Nothing is sent back through the callback.
 * When no fragment was given, the action does nothing.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.feedbackLite.bean.CloseEvent;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.util.Stack;

import org.json.JSONObject;

/**
 * 返回首页
 */
public class OpenFirstPage extends BaseActionHandler {

    private WebViewFragment webviewFragment;

    public OpenFirstPage(WebViewFragment webviewFragment) {
        super(BaseActionFactory.openFirstPage);
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String actionType, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String bridgeVersion) {
        if (webviewFragment != null) {
            webviewFragment.runOnUI(new Runnable() {
                @Override
                public void run() {
                    EventBusManager.post(new CloseEvent());
                    Stack<WebViewActivity> stack = MyApplication.getApplication().getStack();
                    // Each activity is popped before finish is called, so the loop ends with an
                    // empty stack.
                    while (!stack.empty()) {
                        WebViewActivity webViewActivity = stack.pop();
                        webViewActivity.finish();
                    }
                }
            });
        }
    }
}
