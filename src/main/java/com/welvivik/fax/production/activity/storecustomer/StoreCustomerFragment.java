/*
 * Loads a store-customer web page for the signed-in user. It picks one of two page paths from the
 * application-wide generalManager value and puts the session token in the query string.
 */
package com.welvivik.fax.production.activity.storecustomer;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class StoreCustomerFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle arguments) {
        String url = "";
        // With no user info there is no token, so a toast asks the user to sign in again and
        // loadURL is never reached.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Only a generalManager of exactly 7 selects the qk-storeCustomer page. Any other value, 0
        // included, falls to the plain storeCustomer path.
        if (MyApplication.generalManager == 7) {
            url = String.format(
                    "http://app.example/qq_activity_release3" + "/qk-storeCustomer/storeCustomer.html" + "?token=%s",
                    token);
        }else{
            url = String.format(
                    "http://app.example/qq_activity_release3" + "/storeCustomer/storeCustomer.html" + "?token=%s",
                    token);
        }
        loadURL(url);
    }

}
