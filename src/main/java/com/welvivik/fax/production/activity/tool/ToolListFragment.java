/*
 * Builds the tool-list page address from the logged-in user's token and loads it into the
 * inherited web view when the fragment sets up its data.
 */
package com.welvivik.fax.production.activity.tool;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class ToolListFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without user info there is no token, so it shows a log-in-again toast and loads no page.
        if (MyApplication.getApplication().getUserInfo() == null){
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format("http://tools-server.example/driver4/producer-getTool/getToolList.html?token=%s", token);
        loadURL(url);
    }
}
