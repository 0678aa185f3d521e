/*
 * Answers the "location" action with the device's coordinates and address. It first requests a
 * location fix, then reverse-geocodes that fix. Only after both steps succeed does it hand
 * longitude, latitude and address to onResult. Each failure point instead reports code 0 with its
 * own message. Both steps are asynchronous, so handleAction returns before any reply is sent.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationActionHandler extends SimpleActionHandler {
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_ADDRESS = "address";

    public LocationActionHandler(NewWebViewFragment fragment) {
        super("location", fragment);
    }

    /**
     * Created on the first call and reused by later ones.
     */
    private ZhLocationUtils mZhLocationUtils;

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable final XJsCallback callBack) {
        if (mZhLocationUtils == null) {
            mZhLocationUtils = new ZhLocationUtils();
        }

        mZhLocationUtils.startLocation(MyApplication.getApplication(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
                reverseGeoCodeUtils.startGeoReverse(zhLocationBean.lat, zhLocationBean.lon, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                        if (reverseCodeBean != null) {
                            Map<String, String> resultParams = new HashMap<>();
                            // Coordinates are read from the geocode result, not from the original
                            // fix, and turned into strings; for example, 116.4 becomes "116.4".
                            resultParams.put(KEY_LONGITUDE, String.valueOf(reverseCodeBean.lon));
                            resultParams.put(KEY_LATITUDE, String.valueOf(reverseCodeBean.lat));
                            resultParams.put(KEY_ADDRESS, reverseCodeBean.address);
                            // Unlike the failure paths, this passes callBack along even when it is
                            // null.
                            LocationActionHandler.this.onResult(resultParams, callBack);
                        } else {
                            // A null result counts as a failure with the same code 0 as the other
                            // errors, so only the message tells them apart.
                            if (callBack != null) {
                                callBack.failure(0, "获取地理位置失败");
                            }
                        }

                    }

                    @Override
                    public void onReverseGeoCodeFail(String msg) {
                        // The geocoder's msg is dropped and a fixed message is sent instead.
                        if (callBack != null) {
                            callBack.failure(0, "逆地理失败");
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
                // A failed fix skips reverse geocoding entirely.
                if (callBack != null) {
                    callBack.failure(0, "定位失败");
                }
            }
        });

    }
}
