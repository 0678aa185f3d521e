/*
 * Builds the file-audit list page URL from the logged-in user's token and loads it in the
 * inherited web view. The default path is used unless the account type is "2" and the job type is
 * "7" or "11", in which case the qk-prefixed path is used.
 */
package com.welvivik.fax.production.activity.apply;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class FilesApplyFragment extends WebViewFragment {
    /**
     * Each format string takes the base address first and the token second.
     */
    private String zzkWebUrl = "%s/product-filesAudit/fileAuditList.html?token=%s";
    private String qkWebUrl = "%s/qk-product-filesAudit/fileAuditList.html?token=%s";

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // With no user there is no token, so a toast is shown and no page is loaded.
        if (MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String accountType = MyApplication.getApplication().getUserInfo().getAccountType();
        String jobType = MyApplication.getApplication().getUserInfo().getJobType();//11 7
        String url;
        url = String.format(zzkWebUrl, "http://jfx.example/driver4", token);

        // The empty checks keep equals from being called on null; for example, accountType "2"
        // with jobType "7" picks qkWebUrl, while "1" with "7" keeps zzkWebUrl.
        if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(jobType)) {
            if (accountType.equals("2") && (jobType.equals("7") || jobType.equals("11"))) {
                url = String.format(qkWebUrl, "http://jfx.example/driver4", token);
            }
        }
        loadURL(url);
    }
}
