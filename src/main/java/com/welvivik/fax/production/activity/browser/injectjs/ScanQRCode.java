/*
 * Handles the scanQRCode bridge action by starting HomeCaptureActivity from the fragment on its UI
 * thread. The light is shown and the switch buttons are hidden. The result returns to the fragment
 * under request code 1002.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 扫一扫
 */

public class ScanQRCode extends BaseActionHandler {

    private WebViewFragment webviewFragment;

    public ScanQRCode(WebViewFragment webviewFragment) {
        super("scanQRCode");
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String actionType, @Nullable JSONObject params, @Nullable XJsCallback callback, @NonNull String bridgeVersion) {
        params.optString("scanFunc");
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(webviewFragment.getActivity(), HomeCaptureActivity.class);
                intent.putExtra("isShowButtom", false);//是否显示切换按扭（相册及历史记录）
                intent.putExtra("isShowLight", true);//是否显示闪光灯
                // 1002 separates this result from the 1003 of ScanLRCode in the fragment's result
                // handling.
                webviewFragment.startActivityForResult(intent, 1002);
            }
        });
    }
}
