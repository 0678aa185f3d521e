/*
 * Loads the dealer visualization page, passing the user's token and job type, unless no user info
 * is held.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;

/**
 * 详情辅助搜索点代表可视化
 */

public class DealerVisualizationFragment extends WebViewFragment {

    private final static String TAG = DealerVisualizationFragment.class.getSimpleName();
    private UserInfo userInfo;

    @Override
    protected void onInitData(Bundle bundle) {
        // Missing user info ends here with a login-expired toast and no page load.
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        String jobTypeNum = MyApplication.getApplication().getUserInfo().getJobType();
        String access_token = MyApplication.getApplication().getUserInfo().getToken();
        // Token and job type sit after the #, inside the URL fragment: token abc and job type 3
        // give #/visualization?token=abc&jobType=3, and a null job type is formatted as the text
        // null.
        String URL = String.format("%s/dealerVisualization/#/visualization?token=%s&jobType=%s", "https://portal.example/qq_react2", access_token, jobTypeNum);
        loadURL(URL);
    }

}
