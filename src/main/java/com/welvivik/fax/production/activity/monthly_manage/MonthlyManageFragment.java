/*
 * Loads a monthly-report list page into the inherited web view. It picks one of two page paths
 * from the application-wide generalManager value and passes the signed-in user's token as a query
 * parameter. With no user info it shows a toast and loads nothing.
 */
package com.welvivik.fax.production.activity.monthly_manage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class MonthlyManageFragment extends WebViewFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without user info there is no token, so this stops before any URL is built.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String userToken = MyApplication.getApplication().getUserInfo().getToken();

        // The first group of values selects the heavyTruck list and the second the lightTruck
        // list; any other value leaves the web view without a page.
        if (MyApplication.generalManager == 23 || MyApplication.generalManager == 19 || MyApplication.generalManager == 20) {
            String url = String.format("%s/product-monthlyReport-manage/heavyTruck/monthlyReportList.html?token=%s", "https://portal.example/driver4", userToken);
            loadURL(url);
        } else if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
            String url = String.format("%s/product-monthlyReport-manage/lightTruck/monthlyReportList.html?token=%s", "https://portal.example/driver4", userToken);
            loadURL(url);
        }

    }
}
