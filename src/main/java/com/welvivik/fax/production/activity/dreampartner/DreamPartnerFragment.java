/*
 * Loads the partner maintenance web page with the user's token and a manager flag taken from
 * MyApplication.generalManager.
 */
package com.welvivik.fax.production.activity.dreampartner;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class DreamPartnerFragment extends WebViewFragment {


    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without user info there is no token, so a short login-expired toast is shown and nothing
        // loads.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        String mainPage;
        // Only the value 1 gives isManager=1; any other value, 0 included, gives isManager=2.
        if (MyApplication.generalManager == 1) {
            mainPage = String.format("%s/dreamPartner/#/partnerMaintain?token=%s&isManager=1", "https://app.service.example/qq_react2", token);
        } else {
            mainPage = String.format("%s/dreamPartner/#/partnerMaintain?token=%s&isManager=2", "https://app.service.example/qq_react2", token);
        }


        loadURL(mainPage);
    }

}
