/*
 * Loads the salesman list page with the current user's token in the query string.
 */
package com.welvivik.fax.production.activity.sales_person_check;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class SalesPersonCheckFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {
        // Without in-memory user info no page is loaded; a toast asks the user to log in again.
        if(MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String access_token = MyApplication.getApplication().getUserInfo().getToken();
        String URL = String.format("%s/producer-salesmanExam/salesmanList.html?token=%s","https://portal.example/driver4", access_token);
        loadURL(URL);
    }
}
