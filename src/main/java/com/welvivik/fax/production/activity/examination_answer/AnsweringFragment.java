/*
 * Loads the agent answering page with the user's token, choosing the page path from
 * MyApplication.generalManager. The values 23, 19 or 20 select examination_mod_agent, and 9, 21 or
 * 22 select qk-examination_mod_agent; both paths sit under the same remote base. Any other value
 * loads nothing.
 */
package com.welvivik.fax.production.activity.examination_answer;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class AnsweringFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {
        // Without user info there is no token, so it shows a login-expired toast and stops.
        if (MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();

        String url = "";
        if (MyApplication.generalManager == 23 || MyApplication.generalManager == 19 || MyApplication.generalManager == 20) {
            url = String.format("%s/examination_mod_agent/index.html?token=%s",
                    "http://app.example/driver4",  token);
            loadURL(url);
        } else if (MyApplication.generalManager == 9
                || MyApplication.generalManager == 21
                || MyApplication.generalManager == 22){
            url = String.format("%s/qk-examination_mod_agent/index.html?token=%s",
                    "http://app.example/driver4",  token);
            loadURL(url);
        }
    }
}
