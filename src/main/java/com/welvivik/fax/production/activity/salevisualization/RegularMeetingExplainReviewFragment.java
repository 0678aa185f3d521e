/*
 * Builds the meeting inspection page address from the logged-in user's token, job type and team
 * id, then loads it in the inherited web view. If the application holds no user, it shows a
 * login-expired toast and loads nothing.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;

public class RegularMeetingExplainReviewFragment extends WebViewFragment {
    private static final String TAG = RegularMeetingExplainReviewFragment.class.getSimpleName();
    private UserInfo userInfo;

    @Override
    protected void onInitData(Bundle arguments) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();

            return;
        }
        String jobType = MyApplication.getApplication().getUserInfo().getJobType();//岗位
        String tokenId = MyApplication.getApplication().getUserInfo().getToken();
        String dealerId = MyApplication.getApplication().getUserInfo().getTeamId();//经销商id
        // Token, job type and dealer id sit in the query after the hash, so they reach the page's
        // client-side router rather than the server.
        String url = String.format("%s/DriverApp/#/MeetingInspection?token=%s&jobType=%s&dealerId=%s", "https://wx.portal.example/jf_react", tokenId, jobType, dealerId);
        loadURL(url);
    }
}
