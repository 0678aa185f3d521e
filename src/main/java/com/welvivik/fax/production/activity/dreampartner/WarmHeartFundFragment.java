/*
 * Builds the fund web page address from the logged-in user's token and loads it into the inherited
 * web view.
 */
package com.welvivik.fax.production.activity.dreampartner;

import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;

public class WarmHeartFundFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without user info there is no token, so a short login-expired toast is shown and no page
        // is loaded.
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        // The token fills the second %s, in the query of the hash route after the fixed base.
        String mainPage = String.format("%s/dreamPartner/#/warmFund?token=%s", "https://app.service.example/qq_react2", token);

        loadURL(mainPage);
    }
}
