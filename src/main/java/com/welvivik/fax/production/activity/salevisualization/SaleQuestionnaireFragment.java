/*
 * Loads the questionnaire list page, passing the logged-in user's token, team id, account type and
 * job type as query values. Without a logged-in user it shows a login-expired toast instead.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;

/**
 * Description：问卷列表
 */
public class SaleQuestionnaireFragment extends WebViewFragment {
    private String url = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitData(Bundle arguments) {
        // The parent's setup runs before the login check, so it happens even when the user is
        // missing.
        super.onInitData(arguments);
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        String tokenId = MyApplication.getApplication().getUserInfo().getToken();//token
        String dealerId = MyApplication.getApplication().getUserInfo().getTeamId();//经销商id
        String accountTypeStr = MyApplication.getApplication().getUserInfo().getAccountType();//岗位类别
        String jobTypeStr = MyApplication.getApplication().getUserInfo().getJobType();//岗位

        // The built address is both stored in the url field and loaded. The team id is sent under
        // the name agentId.
        url = String.format("%s/DriverApp/#/questionRoutes/QuestionList?token=%s&agentId=%s&accountTypeStr=%s&jobTypeStr=%s", "https://wx.portal.example/jf_react", tokenId, dealerId, accountTypeStr, jobTypeStr);
        loadURL(url);

    }
}
