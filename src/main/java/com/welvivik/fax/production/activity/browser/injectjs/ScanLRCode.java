/*
 * Handles the scanLRcode bridge action by starting WaybillCaptureActivity for a scan. The page's
 * "callBackName" and "type" are forwarded as intent extras, along with a title and flags that show
 * the button and the light. The result returns to the fragment under request code 1003.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.operate.WaybillCaptureActivity;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 功能描述：
 * 扫面上下货number
 */

public class ScanLRCode extends BaseActionHandler {
    /**
     * The extra key under which the page's callback name travels with the scan intent.
     */
    public static String ACTIONCALLBACKNAME = "callBackName";
    private WebViewFragment webviewFragment;

    public ScanLRCode(WebViewFragment webviewFragment) {
        super(BaseActionFactory.scanLRcode);
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String actionType, @Nullable final JSONObject params, @Nullable XJsCallback callback, @NonNull String bridgeVersion) {
        // optString gives an empty string for a missing key, so the extras are never null.
        final String actionCallBackName = params.optString("callBackName");
        final String type = params.optString("type");
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(webviewFragment.getActivity(), WaybillCaptureActivity.class);
                intent.putExtra("title", "扫码");
                intent.putExtra("isShowButtom",true);
                intent.putExtra("isShowLight", true);
                intent.putExtra("type", type);
                intent.putExtra(ACTIONCALLBACKNAME, actionCallBackName);
                // Request code 1003 keeps this scan's result apart from the 1002 used by
                // ScanQRCode.
                webviewFragment.startActivityForResult(intent, 1003);
            }
        });
    }
}
