/*
 * Web view screen that builds a sales-adviser page address from the device id and the logged-in
 * user's token, account type and job type, then loads it. The account and job type choose between
 * two page paths on the same host.
 */
package com.welvivik.fax.production.activity.saleadviser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.AppUtil;

public class SaleAdviserFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without a device id no page is loaded at all, and the web view stays empty.
        String deviceId = AppUtil.getDeviceId(getContext(), getFragmentManager());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String accountType = MyApplication.getApplication().getUserInfo().getAccountType();
        String jobType = MyApplication.getApplication().getUserInfo().getJobType();
        String url;
        // && binds tighter than ||, so this matches exactly four account/job pairs: (2,7), (5,8),
        // (5,9) and (5,10); for example, account "5" with job "9" picks the "qk-" page.
        if ("2".equals(accountType) && "7".equals(jobType) || "5".equals(accountType) && "8".equals(jobType) || "5".equals(accountType) && "9".equals(jobType) || "5".equals(accountType) && "10".equals(jobType)) {
            // Both addresses differ only in the "qk-" path prefix; appType is fixed at "3" and
            // deviceType at android.
            url = String.format("%s/qk-co-own-InviteBuycar/cx_sales/realname_rz.html?token=%s&deviceId=%s&appType=%s&deviceType=android", "http://jfx.example/driver4", token, deviceId, "3");
        } else {
            url = String.format("%s/co-own-InviteBuycar/cx_sales/realname_rz.html?token=%s&deviceId=%s&appType=%s&deviceType=android", "http://jfx.example/driver4", token, deviceId, "3");
        }
        loadURL(url);
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
