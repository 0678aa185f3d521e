/*
 * Runs a single HMS token request for the given app ID with the "HCM" scope away from the caller's
 * thread, then writes either the token or the error message to the log; nothing is handed back to
 * the code that started the thread.
 */
package com.obretor.thirdpush.hw;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.obretor.util.CommonUtils;

/**
 * 华为获取token
 */
final class TokenThread extends Thread {
    private Context context;
    private String appId;

    TokenThread(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public final void run() {
        try {
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            CommonUtils.log("tag_other", "get token:" + token);
        } catch (Exception e) {
            CommonUtils.logException(e);
            CommonUtils.log("tag_other", "hw get token error==" + e.getMessage());
        }
    }
}
