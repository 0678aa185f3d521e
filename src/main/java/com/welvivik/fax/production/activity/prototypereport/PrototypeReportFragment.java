/*
 * Reads lat and lon strings from the bundle given to onInitData, logs them, then loads a car-check
 * page carrying the user's token and those coordinates. The page comes from the app's bundled
 * assets or from the remote service, depending on MyApplication.generalManager.
 */
package com.welvivik.fax.production.activity.prototypereport;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class PrototypeReportFragment extends WebViewFragment {
    private String dLat="";//纬度
    private String dLon="";//经度
    @Override
    protected void onInitData(Bundle savedInstanceState) {
       // The bundle must be non-null; a missing key yields null, which String.format writes into
       // the URL as the text null.
       dLat = savedInstanceState.getString("lat");
       dLon = savedInstanceState.getString("lon");
        LogUtil.d("AppBaseActivityLocation", "onSuccess: 经度 + " + dLon + "纬度 + " + dLat);

        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        String bidToken=userInfo.getToken();
        if (MyApplication.generalManager == 7){
            // The longitude goes into the log parameter and the latitude into lat; %S is the
            // upper-case form of %s.
            String url = String.format("file:///android_asset/src/qk-product-carreport/carcheck.html?token=%s&log=%s&lat=%S",bidToken,dLon,dLat);
            loadURL(url);
        }else {
            String url = String.format("%s/product-carreport/carcheck.html?token=%s&log=%s&lat=%S", "http://service.example/driver4",bidToken,dLon,dLat);
            loadURL(url);
        }

    }

}
