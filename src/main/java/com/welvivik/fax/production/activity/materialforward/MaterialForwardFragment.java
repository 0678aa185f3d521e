/*
 * Builds the address of a shared-photo list page for the web view to open, or returns null after a
 * toast when the application holds no logged-in user. The address combines three values: the token
 * from the application's user info, an account id, and a type code chosen from
 * MyApplication.generalManager. The account id comes from the login JSON saved in the "loginUser"
 * preferences, falling back to the application's user info when nothing is stored.
 */
package com.welvivik.fax.production.activity.materialforward;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;

public class MaterialForwardFragment extends NewWebViewFragment {

    @Override
    protected String onConfigURL(Bundle bundle) {
        String url = "";
        if (MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("token失效，请重新登录！");
            return null;
        }
        UserInfo userInfo = null;
        SharedPreferences mSharedPreferences=getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String userinfoStr = mSharedPreferences.getString("loginUser", "");
        if (!TextUtils.isEmpty(userinfoStr)) {
            userInfo = new Gson().fromJson(userinfoStr,UserInfo.class);
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();;
        // The stored login wins over the in-memory user; an empty preference string leaves
        // userInfo null and takes the fallback.
        String accId = userInfo != null ? userInfo.getAccId() : MyApplication.getApplication().getUserInfo().getAccId();
        // Values 9, 21 and 22 use the qk-prefixed page with types 1, 2 and 3; for example,
        // generalManager 21 gives the qk page with type=2.
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
            String type = "0";
            switch (MyApplication.generalManager) {
                case 9:
                    type = "1";
                    break;
                case 21:
                    type = "2";
                    break;
                case 22:
                    type = "3";
                    break;
            }
            url = String.format("%s/qk-producer-SharePhoto-agent/sharePhotoList.html?token=%s&accId=%s&type=%s", "http://app.example/driver4", token,accId,type);
        } else {
            // Here 19, 20 and 23 map to types 2, 3 and 1, and any other value, such as 5, keeps
            // type 0 on the plain page.
            String type = "0";
            switch (MyApplication.generalManager) {
                case 19:
                    type = "2";
                    break;
                case 20:
                    type = "3";
                    break;
                case 23:
                    type = "1";
                    break;

            }
            url = String.format("%s/producer-SharePhoto-agent/sharePhotoList.html?token=%s&accId=%s&type=%s", "http://app.example/driver4", token,accId,type);
        }
        return url;
    }

}
