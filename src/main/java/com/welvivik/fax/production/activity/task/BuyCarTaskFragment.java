/*
 * Opens the buy-car task list web page and authenticates it with the current user's token in the
 * query string.
 */
package com.welvivik.fax.production.activity.task;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

/**
 * 购车任务
 */
public class BuyCarTaskFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle arguments) {
        // Without user info there is no token to send, so a re-login toast is shown and no page is
        // loaded.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format("http://app.example/driver4" + "/buyCarTask/task_list.html" + "?token=%s", token);
        loadURL(url);
    }
}
