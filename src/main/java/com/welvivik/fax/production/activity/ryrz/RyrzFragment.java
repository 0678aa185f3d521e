/*
 * Builds the authentication list page URL from the logged-in user's token and an auth type chosen
 * by MyApplication.generalManager, then loads it in the inherited web view. Without user info it
 * shows a toast and loads nothing.
 */
package com.welvivik.fax.production.activity.ryrz;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

/**
 * Desc ：认证入口
 */

public class RyrzFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle arguments) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String type;
        // A generalManager of 6 maps to authType 1, and every other value maps to 2.
        if (MyApplication.generalManager == 6) {
            type = "1";
        } else {
            type = "2";
        }
        String url = String.format("%s/producer-personalAuth/AuthList.html?token=%s&authType=%s",
                "http://app.example/driver4", token, type);
        loadURL(url);
    }
}
