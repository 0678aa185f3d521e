/*
 * Opens the material review web page with the user's token and position in its query string.
 */
package com.welvivik.fax.production.activity.materialchecking;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * 类型描述：材料审核h5
 */
public class MaterialCheckingFragment extends WebViewFragment {
    private String dLat = "";
    private String dLon = "";
    @Override
    protected void onInitData(Bundle bundle) {
        // A missing lat or lon key yields null, which String.format writes as the text null.
        dLat = bundle.getString("lat");
        dLon = bundle.getString("lon");
        LogUtil.d("AppBaseActivityLocation", "onSuccess: 经度 + " + dLon + "纬度 + " + dLat);
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String newURL;
        // Mode 7 loads the bundled asset page, and every other mode loads the same page path from
        // the remote base URL. In both, longitude comes before latitude, e.g. lon 120.1 and lat
        // 30.2 give longitude=120.1&latitude=30.2.
        if (MyApplication.generalManager == 7) {
            newURL = String.format("file:///android_asset/src/qk-product-wuliao/wuliao.html?token=%s&longitude=%s&latitude=%S", token, dLon, dLat);
        } else {
            String bath_url = "https://app.example/driver4";
            newURL = String.format("%s/product-wuliao/wuliao.html?token=%s&longitude=%s&latitude=%S", bath_url, token, dLon, dLat);

        }
        loadURL(newURL);
    }
}
