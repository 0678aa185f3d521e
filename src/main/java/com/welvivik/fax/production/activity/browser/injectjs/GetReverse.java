/*
 * Answers the page with its position plus a reverse-looked-up address. A location fix is taken
 * first, and its raw latitude and longitude are fed to ZhInverseUtils.inverse. Only when that
 * lookup also succeeds does the callback receive lat, lon and reverse together. A failure at
 * either stage replies with code 1000 and the same fixed message, so the page cannot tell which
 * stage failed.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ZhLocationBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取位置信息
 */

public class GetReverse extends BaseActionHandler {

    private WebViewFragment webviewFragment;

    public GetReverse(WebViewFragment webviewFragment) {
        super("getReverse");
        this.webviewFragment = webviewFragment;

    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable final XJsCallback callBack, @NonNull String parasString) {
        ZhLocationUtils locationUtils = new ZhLocationUtils();
        locationUtils.startLocation(webviewFragment.getActivity(), new ZhLocationCallback() {
            @Override
            public void onSuccess(final ZhLocationBean zhLocationBean) {

                // Formatted once here and held as finals so the nested lookup callback can put
                // them into the reply.
                final String currentLat = MyApplication.getApplication().getStringLocationFormat(zhLocationBean.lat);
                final String currentLon = MyApplication.getApplication().getStringLocationFormat(zhLocationBean.lon);


                // The reverse lookup takes the raw coordinates, not the formatted strings. The
                // page gets a success reply only after both the location fix and the lookup succeed.
                ZhInverseUtils.inverse(zhLocationBean.lat, zhLocationBean.lon, new ZhInverseCallback() {
                    @Override
                    public void onSuccess(InverseLocationBean inverseLocationBean) {
                        JSONObject json = new JSONObject();

                        try {
                            json.put("lat", currentLat);
                            json.put("lon", currentLon);
                            // The address goes in as a single string built by toStringLong on the
                            // lookup result.
                            json.put("reverse", inverseLocationBean.toStringLong());

                            callBack.success(json);
                        } catch (JSONException e) {
                            // A JSON error is only printed, which leaves the page without any
                            // reply.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Reached when the fix worked but the address lookup did not; the code
                        // matches the one used by the outer failure.
                        callBack.failure(1000, "获取到定位信息");
                    }
                });
            }

            @Override
            public void onFailure() {
                callBack.failure(1000, "获取到定位信息");
            }
        });


    }

}
