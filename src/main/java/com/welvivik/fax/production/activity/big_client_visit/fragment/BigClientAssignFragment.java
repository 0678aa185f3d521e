/*
 * Loads a web page into the inherited WebView with the logged-in user's token as a query
 * parameter. With no user info, it shows a login-expired toast and loads nothing.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class BigClientAssignFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Returning before loadURL leaves the WebView empty; getToken is only called after this
        // check.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format("%s/product-bCustomAssign/bCustomAssign.html?token=%s", "http://portal.example/driver4", token);
        loadURL(url);
    }
}
