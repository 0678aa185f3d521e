/*
 * Builds the address of an embedded web page from the logged-in user's token and a role code, then
 * loads it in the inherited web view.
 */
package com.welvivik.fax.production.activity.wlfygl;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class WlfyglFragment  extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {

        // Without user info there is no token, so a toast asks the user to log in again and no
        // page is loaded.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        // role code passed to the page, derived from the manager type
        String role="";
        // Manager type 9 maps to role "1", 21 to "2" and 8 to "3"; any other value leaves role
        // empty, and it is still sent as an empty query parameter.
        if(MyApplication.generalManager==9){
            role="1";
        }else if(MyApplication.generalManager==21){
            role="2";
        }else if(MyApplication.generalManager==8){
            role="3";
        }

        String url = String.format("%s/qk-product-wuliaoManager/wl_manager.html?token=%s&role=%s",
                "https://app.example/driver4",
                token,
                role);
        loadURL(url);
    }
}
