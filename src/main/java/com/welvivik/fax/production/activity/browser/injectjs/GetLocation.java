/*
 * Answers the page's location request. Each call starts a fresh location lookup and replies
 * through the supplied callback, either with the latitude and longitude as formatted strings or
 * with failure code 1000 when no fix is obtained.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取位置信息
 */

public class GetLocation extends BaseActionHandler {

    private WebViewFragment webviewFragment;

    public GetLocation(WebViewFragment webviewFragment) {
        super("location");
        this.webviewFragment = webviewFragment;

    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable final XJsCallback callBack, @NonNull String parasString) {
        ZhLocationUtils locationUtils = new ZhLocationUtils();
        locationUtils.startLocation(webviewFragment.getActivity(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // Both coordinates pass through the application's shared formatting method, so the
                // page receives strings, not raw numbers.
                String currentLat = MyApplication.getApplication().getStringLocationFormat(zhLocationBean.lat);
                String currentLon = MyApplication.getApplication().getStringLocationFormat(zhLocationBean.lon);

                JSONObject json = new JSONObject();

                // If building the JSON throws, the exception is only printed and the page gets no
                // reply.
                try {
                    json.put("lat", currentLat);
                    json.put("lon", currentLon);

                    callBack.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // The failure reply carries code 1000 and a fixed message; no details from the
                // location attempt are passed on.
                callBack.failure(1000, "获取到定位信息");
            }
        });


    }

}
