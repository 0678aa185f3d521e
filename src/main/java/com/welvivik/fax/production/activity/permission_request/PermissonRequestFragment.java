/*
 * Builds the permission-request list page address from the signed-in user's token and loads it
 * into the inherited web view.
 */
package com.welvivik.fax.production.activity.permission_request;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;

public class PermissonRequestFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle savedInstanceState) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        String bidToken=userInfo.getToken();
        // getUserInfo() must be non-null, since getToken() is called with no check, and the token
        // goes into the query without URL encoding.
        String url = String.format("%s/producer-powerApply/powerApplyList.html?token=%s", "http://service.example/driver4",bidToken);
        loadURL(url);
    }
}
