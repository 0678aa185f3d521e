/*
 * Opens the sale activity approval web page. onCreate reads an optional sellActivityId from the
 * fragment arguments. onInitData then picks one of four URLs by generalManager and by whether an
 * id was given, and loads it with the user's token.
 */
package com.welvivik.fax.production.activity.saleactivityapproval;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;

public class SaleActivityApprovaFragment extends WebViewFragment {

    private String url;
    /**
     * An empty string means no specific activity. getString with a default keeps the field
     * non-null when the key is absent or maps to null.
     */
    private String sellActivityId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sellActivityId = getArguments().getString("sellActivityId", "");
        }
    }

    @Override
    protected void onInitData(Bundle arguments) {

        String token = MyApplication.getApplication().getUserInfo().getToken();

        // A generalManager of 9 or 21 selects the qk-prefixed pages; any other value uses the
        // plain producer-salesman pages.
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21) {
            // With an id, the activity detail page opens in approval mode through isApproval=1;
            // without one, the approval list page opens.
            if (!sellActivityId.equals("")) {
                url = String.format("%s//qk-producer-salesman-tmp/activity/activity_info.html?token=%s&activityId" +
                                "=%s&isApproval=1",
                        "http://app.example/driver4", token, sellActivityId);
            } else {
                url = String.format("%s/qk-producer-salesman-tmp/activityApproval/activityApproval.html?token=%s",
                        "http://app.example/driver4", token);
            }

        } else {
            if (!sellActivityId.equals("")) {
                url = String.format("%s//producer-salesman-tmp/activity/activity_info.html?token=%s&activityId" +
                                "=%s&isApproval=1",
                        "http://app.example/driver4", token, sellActivityId);
            } else {
                url = String.format("%s/producer-salesman-tmp/activityApproval/activityApproval.html?token=%s",
                        "http://app.example/driver4", token);
            }
        }
        loadURL(url);
    }
}
