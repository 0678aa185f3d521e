/*
 * Builds the address of a training-material list page for the web view, from the signed-in user's
 * token and the static MyApplication.generalManager value. Two sets of three manager values each
 * pick a page path and a role type from "0" to "2". Any other value gets no page. A missing user,
 * or an empty account type, returns null before any address is built.
 */
package com.welvivik.fax.production.activity.training_xuan_guan;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.hybrid.NewWebViewFragment;

public class TrainingXGFragment extends NewWebViewFragment {

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        MyApplication application = MyApplication.getApplication();
        // The account type is only checked for emptiness here; it does not affect the address.
        if (application.getUserInfo() == null || TextUtils.isEmpty(application.getUserInfo().getAccountType())) {
            ToastUtils.showShort("token失效，请重新登录！");
            // Returns null for a missing login, unlike the empty string returned below for an
            // unsupported manager value.
            return null;
        }
        String token = application.getUserInfo().getToken();
        String url = "";
        String roleType = "0";
        // Map the manager level to the role type expected by the page
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
            switch (MyApplication.generalManager) {
                case 9:
                    roleType = "0";
                    break;
                case 21:
                    roleType = "1";
                    break;
                case 22:
                    roleType = "2";
                    break;
            }
            // The token and role type go into the query string as they are, with no URL encoding.
            url = String.format("%s/qk-producer-trainMaterial-agent/trainMaterialList.html?token=%s&roleType=%s", "http://app.example/driver4", token, roleType);
        } else if (MyApplication.generalManager == 23|| MyApplication.generalManager == 19 || MyApplication.generalManager == 20) {
            switch (MyApplication.generalManager) {
                case 23:
                    roleType = "0";
                    break;
                case 19:
                    roleType = "1";
                    break;
                case 20:
                    roleType = "2";
                    break;
            }
            url = String.format("%s/producer-trainMaterial-agent/trainMaterialList.html?token=%s&roleType=%s", "http://app.example/driver4", token, roleType);
        } else {
            // The value is outside both groups, so a no-permission toast is shown and an empty
            // address is returned.
            ToastUtils.showShort("暂无权限");
            return "";
        }
        return url;
    }
}
