/*
 * Sends a GET request that pairs the push token with the current user's login token, both placed
 * in the query string. Success is reported to the given callback.
 */
package com.welvivik.fax.production.push;

import android.content.Context;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;

public class PushWebRequest {
    private static final String TAG = "PushWebRequest";

    /**
     * 绑定推送Token与用户信息
     */
    public static OkNetCall bindPushToken(Context context, String pushToken, CommonCallback<Object> callback) {
        // getUserInfo() is dereferenced without a null check, so user info must be present before
        // calling.
        return RequestBuilder.with(context).URL(String.format("http://push.example:8081/api/qingqi/product/obreTorBind?pushToken=%s&token=%s", pushToken, MyApplication.getApplication().getUserInfo().getToken())).useGetMethod().onSuccess(callback).excute();
    }
}
