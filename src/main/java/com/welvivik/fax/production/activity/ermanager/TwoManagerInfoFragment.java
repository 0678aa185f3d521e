/*
 * Shows one manager's info web page. onCreate reads the accountId argument, onInitData combines it
 * with the user's token into url, and each onResume reloads the web view and loads that url.
 */
package com.welvivik.fax.production.activity.ermanager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class TwoManagerInfoFragment extends WebViewFragment {
    /**
     * An empty value means no account was passed; getString with a default also gives empty when
     * the key is missing.
     */
    private String accountId = "";
    private String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            accountId = getArguments().getString("accountId", "");
        }

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        MyApplication.getApplication().getUserInfo().getAccountCompany();


        // An address is built only for a non-empty accountId; otherwise url keeps its empty
        // starting value.
        if (!accountId.equals("")){
            url=String.format("%s/producer-NetworkManager/networkManagerInfo.html?token=%s&accountId=%s", "https://app.service.example/driver4", token,accountId);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // url is empty unless onInitData passed the login check and had an accountId.
        getWebView().reload();
        loadURL(url);
    }
}
