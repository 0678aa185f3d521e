/*
 * Loads the publicity-proof list page with the signed-in user's token, or shows a login-expired
 * toast and loads nothing when no user is stored.
 */
package com.welvivik.fax.production.activity.publicity;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class SubmitPublicityFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle bundle) {
        // Checking for null first keeps getToken() from being called on a missing user.
        if( MyApplication.getApplication().getUserInfo() == null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // The token follows the '#', so it is part of the URL fragment that the page reads, not
        // part of the query sent to the server.
        String url = String.format("%s/publicityProof/#/proofList?token=%s", "http://service.example/qq_react2",
                token);
        loadURL(url);
    }




}
