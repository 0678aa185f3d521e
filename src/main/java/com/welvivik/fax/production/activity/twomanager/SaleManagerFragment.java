/*
 * Loads the real-name verification page for sales. The page address carries the user's token, this
 * device's id, and fixed app and platform markers.
 */
package com.welvivik.fax.production.activity.twomanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.AppUtil;

/**
 * 纯销 判断是否实名
 */
public class SaleManagerFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {
        // With no device id, nothing is loaded and the web view stays on whatever it already
        // shows.
        String deviceId = AppUtil.getDeviceId(getContext(), getFragmentManager());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Assumes a signed-in user; unlike the training fragments, there is no null check on
        // getUserInfo here.
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // appType is fixed at "3" and deviceType at "android"; only the token and device id vary
        // per call.
        String url = String.format("%s/co-own-InviteBuycar/er_cx_sales/realname_rz.html?token=%s&deviceId=%s&appType=%s&deviceType=%s",
                "http://app.example/driver4", token, deviceId, "3", "android");
        loadURL(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
