/*
 * Loads the assessment index web page with the logged-in user's token, or only shows a
 * login-expired toast when no user info is held.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;

/**
 * 考核指标
 */

public class AssessmentIndexFragment extends WebViewFragment {

    /**
     * The tag is built from DealerVisualizationFragment's simple name.
     */
    private final static String TAG = DealerVisualizationFragment.class.getSimpleName();
    private UserInfo userInfo;

    @Override
    protected void onInitData(Bundle bundle) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        String access_token = MyApplication.getApplication().getUserInfo().getToken();
        // The token sits after the # in the address, so it is part of the URL fragment read by the
        // page, not a query parameter sent to the server.
        String URL = String.format("%s/DriverApp/#/salesVisualization/index?token=%s", "https://wx.portal.example/jf_react", access_token);
        loadURL(URL);
    }

}
