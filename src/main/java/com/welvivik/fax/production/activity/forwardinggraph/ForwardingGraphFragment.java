/*
 * Shows the list of shared photos in the inherited web view and opens a detail screen when the
 * page asks for one. onInitData builds the list URL from the stored login and loads it.
 * onConfigMobildAgentObject installs a JS bridge handler that, on a SHARE_PHOTO_DETAIL action,
 * fills a PMDetail from the action's arguments through setPmDetail and starts
 * ForwardingGraphDetailActivity with it under "PMDETAIL".
 */
package com.welvivik.fax.production.activity.forwardinggraph;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ForwardingGraphFragment extends WebViewFragment {





    /**
     * Replaced with a new object on each detail action, so fields from an earlier action never
     * carry over.
     */
    private PMDetail pmDetail;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without an in-memory user there is no token, so a toast is shown and nothing is loaded.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        SharedPreferences mPerferences = (SharedPreferences) getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String userinfoJson = mPerferences.getString("loginUser", "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(userinfoJson)) {
            userInfo = new Gson().fromJson(userinfoJson, UserInfo.class);
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // accId prefers the loginUser preference JSON and falls back to the in-memory user; token
        // always comes from the in-memory user.
        String accId = userInfo != null ? userInfo.getAccId() : MyApplication.getApplication().getUserInfo().getAccId();
        String url;

        // generalManager 6 and 7 use the qk- list page with role 1 and 2; any other value is sent
        // as role unchanged, e.g. 3 gives role=3.
        if( MyApplication.generalManager == 6 ||  MyApplication.generalManager == 7) {

            int role = 1;
            if( MyApplication.generalManager == 7) {
                role = 2;
            }
            url = String.format("%s/qk-producer-SharePhoto/sharePhotoList.html?token=%s&role=%s&accId=%s", "https://app.example/driver4", token, role,
                    accId);
        }else {
            url = String.format("%s/producer-SharePhoto/sharePhotoList.html?token=%s&role=%s&accId=%s", "https://app.example/driver4", token, MyApplication.generalManager,
                    accId);
        }

        loadURL(url);
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent agentObject = new SimpleInjectJsMobileAgent();
        agentObject.setGoPageActionHandler(new GoPageActionHandler() {

            @Override
            public void onGoPage(String actionID, HashMap<String,String> argumengs) {

                // Other action IDs are ignored, and the PMDetail is built only for this one before
                // the detail activity starts.
                if( actionID.equals("SHARE_PHOTO_DETAIL")) {
                    pmDetail = new PMDetail();
                    for (Map.Entry<String, String> entry : argumengs.entrySet()) {
                        setPmDetail(entry);
                    }
                    startActivity(new Intent(getActivity(), ForwardingGraphDetailActivity.class)
                            .putExtra("PMDETAIL", pmDetail));
                }
            }
        });

        return agentObject;
    }

    /**
     * Copies one bridge argument into pmDetail by key. Keys not listed are ignored, and a field
     * whose key is absent is not set here.
     */
    private void setPmDetail(Map.Entry<String, String> entry) {
        switch (entry.getKey()) {
            case "pmId": {
                pmDetail.setPmId(entry.getValue());
            }
            break;
            case "pmUrl": {
                pmDetail.setPmUrl(entry.getValue());
            }
            break;
            case "pmForm": {
                pmDetail.setPmForm(entry.getValue());
            }
            break;
            case "pmCoverPic": {
                pmDetail.setPmCoverPic(entry.getValue());
            }
            break;
            case "pmCoverText": {
                pmDetail.setPmCoverText(entry.getValue());
            }
            break;
            case "pmSharePic": {
                pmDetail.setPmSharePic(entry.getValue());
            }
            break;
            case "pmShareTitle": {
                pmDetail.setPmShareTitle(entry.getValue());
            }
            break;
            case "pmShareDesc": {
                pmDetail.setPmShareDesc(entry.getValue());
            }
            break;

        }
    }




}
