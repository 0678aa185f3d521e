/*
 * Shows one shipment task's detail page, identified by a recordId read from the fragment's
 * arguments, and lets that page open further detail screens. onInitData builds the page URL from
 * the session token and the encoded recordId. onConfigMobildAgentObject supplies a JavaScript
 * agent whose GoPage handler starts a new TcsjglDetailActivity with the requested recordId as an
 * extra. That activity passes its extras on to showFragment.
 */
package com.welvivik.fax.production.activity.tcsjgl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphDetailActivity;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;

import java.util.HashMap;
import java.util.Map;

public class TcsjglDetailFragment extends WebViewFragment {

    private PMDetail pmDetail;

    @Override
    protected void onInitData(Bundle arguments) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // recordId stays empty when the fragment has no arguments at all. When arguments exist but
        // lack the key, getString returns null instead.
        String recordId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
        }
        // Uri.encode escapes reserved characters, so a recordId containing & or = cannot split
        // into extra query parameters.
        String url = String.format("http://app.example/driver4" + "/producer-shipment-task/shipmentTaskDetail.html" + "?token=%s&recordId=%s", token, Uri.encode(recordId));
        loadURL(url);
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent agent = new SimpleInjectJsMobileAgent();
        agent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String goPageName, HashMap<String, String> goPageArguments) {
                // Any other page name is ignored. A match starts a fresh detail activity rather
                // than reloading this one, so each opened record adds a screen to the back stack.
                // If the page sends no recordId, the extra is null.
                if (goPageName.equals("GO_PAGE_SHIPMENT_TASK_DETAIL")) {
                    String recordId = goPageArguments.get("recordId");
                    startActivity(new Intent(getActivity(),
                            TcsjglDetailActivity.class).putExtra("recordId", recordId));
                }
            }
        });
        return agent;
    }


    private void setPmDetail(Map.Entry<String, String> nameValuePair) {
        switch (nameValuePair.getKey()) {
            case "pmId":
                pmDetail.setPmId(nameValuePair.getValue());
                break;
            case "pmUrl":
                pmDetail.setPmUrl(nameValuePair.getValue());
                break;
            case "pmForm":
                pmDetail.setPmForm(nameValuePair.getValue());
                break;
            case "pmCoverPic":
                pmDetail.setPmCoverPic(nameValuePair.getValue());
                break;
            case "pmCoverText":
                pmDetail.setPmCoverText(nameValuePair.getValue());
                break;
            case "pmSharePic":
                pmDetail.setPmSharePic(nameValuePair.getValue());
                break;
            case "pmShareTitle":
                pmDetail.setPmShareTitle(nameValuePair.getValue());
                break;
            case "pmShareDesc":
                pmDetail.setPmShareDesc(nameValuePair.getValue());
                break;
        }
    }
}
