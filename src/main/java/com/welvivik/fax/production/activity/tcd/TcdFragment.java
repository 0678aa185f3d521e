/*
 * Loads a pick-up-car list web page whose query carries the current user's token, account ID and a
 * userType code. That code is mapped from the application-wide generalManager value. If no user is
 * signed in, a toast asks for a new login and nothing loads.
 */
package com.welvivik.fax.production.activity.tcd;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.model.UserInfo;

import java.util.Map;

/**
 * 提车待办
 *
 */
public class TcdFragment extends WebViewFragment {

    private PMDetail pmDetail;

    @Override
    protected void onInitData(Bundle arguments) {
        // Reading the user once keeps the null check and the later token and account reads on the
        // same object.
        UserInfo user = MyApplication.getApplication().getUserInfo();
        if (user == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = user.getToken();
        String accountId = user.getAccId();

        String userType = "";
        // Only three values map to a code: 28 gives "1", 29 gives "2" and 13 gives "3". For any
        // other value userType keeps its initial empty string, and the query ends with userType=
        // followed by nothing.
        switch (MyApplication.generalManager) {
            case 28:
                userType = "1";
                break;
            case 29:
                userType = "2";
                break;
            case 13:
                userType = "3";
                break;
        }
        // The values fill the placeholders in order: token, accountId, userType. For example, a
        // generalManager of 29 ends the query with &userType=2.
        String url = String.format("http://app.example/driver4" + "/producer-pickCarList/pickCarList.html"+ "?token=%s&accountId=%s&userType=%s", token, accountId, userType);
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
