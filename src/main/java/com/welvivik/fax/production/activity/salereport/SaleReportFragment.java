/*
 * Builds the sales report page address with the logged-in user's token and user id as query
 * parameters, then loads it in the web view. The bundle passed in is not used.
 */
package com.welvivik.fax.production.activity.salereport;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;

public class SaleReportFragment extends WebViewFragment {
    private static final String TAG = "ConversationManagerFragment";

    @Override
    protected void onInitData(Bundle bundle) {
        String token = MyApplication.getApplication().getUserInfo()
                .getToken();
        String accountId = MyApplication.getApplication().getUserInfo()
                .getUserId();
        // token and accountId are placed into the query string as they are, without URL encoding.
        String url = String.format(
                "%s/producer-salesman-tmp/activityApproval/SalesReport.html?token=%s&accountId=%s",
                "https://sales.example/driver4", token, accountId);
        loadURL(url);
    }
}
