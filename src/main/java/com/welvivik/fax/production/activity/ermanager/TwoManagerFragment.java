/*
 * Shows a manager list web page. onCreate reads an optional accountId argument, onInitData turns
 * it and the user's token into url, and each onResume reloads the web view and loads url. With an
 * accountId the page is queried by it; without one, the user's URI-encoded company name is sent as
 * agent.
 */
package com.welvivik.fax.production.activity.ermanager;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class TwoManagerFragment extends WebViewFragment {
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
        // Uri.encode percent-escapes the company name so spaces and non-ASCII characters survive
        // in the query; a space becomes %20, for example.
        String agent = Uri.encode(MyApplication.getApplication().getUserInfo().getAccountCompany());


        if (!accountId.equals("")) {
            url = String.format("%s/producer-NetworkManager/networkManagerList.html?token=%s&accountId=%s", "https://app.service.example/driver4", token, accountId);
        } else {
            url = String.format("%s/producer-NetworkManager/networkManagerList.html?token=%s&agent=%s", "https://app.service.example/driver4", token, agent);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // url holds whatever onInitData built; it is still empty if the login check returned
        // early.
        getWebView().reload();
        loadURL(url);
    }
}
