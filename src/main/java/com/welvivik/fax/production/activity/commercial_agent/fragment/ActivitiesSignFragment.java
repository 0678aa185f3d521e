/*
 * Loads the activity list page of the driver web app with the current user's token, or shows a
 * short login-expired toast and stops when no user is stored.
 */
package com.welvivik.fax.production.activity.commercial_agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class ActivitiesSignFragment extends WebViewFragment {

    /**
     * This and onDestroy only call through to the parent, so all loading happens in onInitData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if(MyApplication.getApplication().getUserInfo() == null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format("%s/DriverApp/#/activity/list?token=%s",
                "https://mobile.portal.example/web_react",
                token);
        loadURL(url);
    }

}
