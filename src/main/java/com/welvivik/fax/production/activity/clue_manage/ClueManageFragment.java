/*
 * Opens the user list page of the leads web app with the current token, picking the production
 * host for release builds and the UAT host for every other build type.
 */
package com.welvivik.fax.production.activity.clue_manage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class ClueManageFragment extends WebViewFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // This returns before any URL is built, so the web view keeps whatever it showed before.
        if(MyApplication.getApplication().getUserInfo() == null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        // The user info is fetched a second time here, not kept from the check above.
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Only the exact build type "release" matches; debug or any custom type falls to the UAT
        // address.
        if("release".equals(BuildConfig.BUILD_TYPE)){//生产
            String url = String.format("https://crm.example/leads-app/#/userList?token=%s", token);
            loadURL(url);
        }else {
            String url = String.format("https://crm-uat.example/leads-app/#/userList?token=%s", token);
            loadURL(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
