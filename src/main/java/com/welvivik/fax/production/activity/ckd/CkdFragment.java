/*
 * Opens the checkout report list page in the inherited web view, adding the signed-in user's token
 * as a query parameter, or shows a short toast and loads nothing when no user is stored.
 */
package com.welvivik.fax.production.activity.ckd;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.model.UserInfo;

public class CkdFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null){
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        // The token goes into the URL unencoded, since %s inserts the string exactly as it is.
        String token = userInfo.getToken();
        String url = String.format("%s/checkoutReport/checkoutReportList.html?token=%s",
                "https://portal.example/driver4",
                token);
        loadURL(url);
    }

}
