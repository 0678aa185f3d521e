/*
 * Loads the shipment task list page with the logged-in user's token. When the page asks for
 * GO_PAGE_SHIPMENT_TASK_DETAIL, it opens FyrwdDetailActivity and passes the page's recordId as an
 * extra, which that activity forwards to its detail fragment.
 */
package com.welvivik.fax.production.activity.fyred;

import android.content.Intent;
import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;

import java.util.HashMap;

public class FyrwdFragment extends WebViewFragment {

    private String baseUrl = "http://shipment.example/driver4";

    @Override
    protected void onInitData(Bundle bundle) {
        // With no user, a toast is shown and no page is loaded.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }

        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Nothing is encoded here, so the token goes into the query as is.
        String url = String.format("%s/producer-shipment-task/shipmentTaskList.html?token=%s", baseUrl, token);
        loadURL(url);
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = new SimpleInjectJsMobileAgent();
        mobileAgent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String pagename, HashMap<String, String> argumengs) {
                if(pagename.equals("GO_PAGE_SHIPMENT_TASK_DETAIL")){
                    // Passed on unchecked. HashMap.get yields null when the page sent no recordId.
                    String recordId = argumengs.get("recordId");
                    // The extra key must match the "recordId" that FyrwdDetailFragment reads from
                    // its arguments.
                    startActivity(new Intent(getActivity(),FyrwdDetailActivity.class).putExtra("recordId",recordId));
                }
            }
        });
        return mobileAgent;
    }
}
