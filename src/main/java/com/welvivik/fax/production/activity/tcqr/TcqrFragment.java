/*
 * Opens the pick-car confirmation web page for the signed-in user, sending the session token in
 * the query string. Without user info it shows a re-login toast instead.
 */
package com.welvivik.fax.production.activity.tcqr;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.utils.ToastUtils;

import java.util.Map;

public class TcqrFragment extends WebViewFragment {

    private PMDetail pmDetail;

    @Override
    protected void onInitData(Bundle arguments) {
        // getUserInfo is called twice, once here and once for the token. The token read below
        // depends on the second call still returning a user.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // The token is the only query parameter. Unlike the pick-car list page, this page receives
        // no account ID or user-type code.
        String url = String.format("http://app.example/driver4" + "/producer-pickCarSure/pickCarSure.html" + "?token=%s", token);
        loadURL(url);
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
