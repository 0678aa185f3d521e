/*
 * Loads the work-order answer-list web page for the logged-in user, passing the user's token as a
 * query parameter.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class OrderAnswerFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {
        // Without user info nothing is loaded, and a toast asks the user to log in again.
        if(MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format(
                "https://app.example/driver4/product-workOrder/wo_answerList.html?token=%s",
                token);
        loadURL(url);
    }
}
