/*
 * Builds a customer-management page URL from the user's token and a customerType derived from
 * MyApplication.generalManager, then loads it into the inherited WebView. Users with accountType
 * "5" and jobType "8" get the alternate qkWebUrl page, and everyone else gets zzkWebUrl.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class BigClientManagerFragment extends WebViewFragment {


    /**
     * Each format takes three arguments in order: base address, token, customerType.
     */
    private String zzkWebUrl = "%s/producer-BCustomerManage/BCustomerManage.html?token=%s&customerType=%s";
    private String qkWebUrl = "%s/qk-producer-BCustomerManage/BCustomerManage.html?token=%s&customerType=%s";

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Maps generalManager 1, 5 and 6 to "1", "2" and "3". Any other value leaves customerType
        // empty, so the URL ends in "customerType=".
        String customerType = "";
        if (MyApplication.generalManager == 1) {
            customerType = "1";
        } else if (MyApplication.generalManager == 5) {
            customerType = "2";
        } else if (MyApplication.generalManager == 6) {
            customerType = "3";
        }

        String accountType = MyApplication.getApplication().getUserInfo().getAccountType();
        String jobType = MyApplication.getApplication().getUserInfo().getJobType();
        String url = String.format(zzkWebUrl, "http://portal.example/driver4", token, customerType);
        // The isEmpty checks cover null as well as "", so the equals calls never run on null. Both
        // values must match for the alternate page.
        if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(jobType) && accountType.equals("5") && jobType.equals("8")) {
            url = String.format(qkWebUrl, "http://portal.example/driver4", token, customerType);
        }
        loadURL(url);
    }
}
