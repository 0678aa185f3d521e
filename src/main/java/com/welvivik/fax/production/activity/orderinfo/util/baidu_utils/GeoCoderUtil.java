/*
 * Turns a latitude and longitude into a readable address and hands it to a GeoCorderCallback as a
 * GeoBean. startGeoCoder sends the lookup through the GeoCoder made in the constructor, whose
 * listener is installed via MyGeoCoderResultListener just before the request, and that GeoCoder is
 * destroyed once the reply is delivered. startGeoCoderAndBindView uses ReverseGeoCodeUtils instead
 * and hands the given view back with the result. Failures also arrive through onSuccess, with an
 * empty address.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils;

import android.text.TextUtils;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean.GeoBean;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderUtil {
    private GeoCoder mSearch = null;

    public GeoCoderUtil() {
        mSearch = GeoCoder.newInstance();
    }

    public void startGeoCoder(double lat, double lon, GeoCorderCallback callback) {
        LatLng ptCenter = new LatLng(lat, lon);
        LogUtils.log("xxxxxx", "onGetReverseGeoCodeResult lat:" + lat + " ; lon:" + lon);
        // The listener is installed before reverseGeoCode runs so the reply has a handler; view is
        // null here, so the callback receives no view.
        new MyGeoCoderResultListener().setGeoListener(callback, null);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    public void startGeoCoderAndBindView(double lat, double lon, View view, GeoCorderCallback callback) {
        try {
            new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                @Override
                public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                    // A null bean is sent to the failure path, so the callback still fires with an
                    // empty address.
                    if (bean != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(bean.address + " ");
                        sb.append(bean.sematicDescription);
                        GeoBean geoBean = new GeoBean();
                        geoBean.address = bean.address;
                        geoBean.sematic = bean.sematicDescription;
                        callback.onSuccess(geoBean, view);
                    } else {
                        onReverseGeoCodeFail(null);
                    }
                }

                @Override
                public void onReverseGeoCodeFail(String msg) {
                    // Failure reports through onSuccess with address "" and no semantic text set,
                    // so callers tell failure apart by the address.
                    GeoBean geoBean = new GeoBean();
                    geoBean.address = "";
                    callback.onSuccess(geoBean, view);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the lookup are printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void stopGeoCoder() {
        mSearch.destroy();
    }

    /**
     * An inner class, so its listener can reach the outer mSearch; the callback and view stored by
     * setGeoListener are read only when the reply arrives.
     */
    class MyGeoCoderResultListener {
        private GeoCorderCallback callback;
        private View view;

        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                }
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                GeoBean bean = new GeoBean();
                // An empty address from a successful lookup also becomes "", while sematic is set
                // only when non-empty and otherwise keeps its default.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String sematicDescription = result.getSematicDescription(); // 用于结合用户所在位置，描述其到达目的地的方位，语义化描述
                    String address = result.getAddress(); // 地址
                    if (!TextUtils.isEmpty(sematicDescription)) {
                        bean.sematic = sematicDescription;
                    }
                    if (!TextUtils.isEmpty(address)) {
                        bean.address = address;
                    } else {
                        bean.address = "";
                    }
                } else {
                    bean.address = "";
                }
                LogUtils.log("xxxxxx", "onGetReverseGeoCodeResult : " + bean.address);
                callback.onSuccess(bean, view);
                // The GeoCoder is destroyed right after the callback returns, so it is released
                // after the first reverse reply.
                if (mSearch != null) {
                    mSearch.destroy();
                }
            }
        };

        public MyGeoCoderResultListener() {

        }

        public void setGeoListener(GeoCorderCallback callback, View view) {
            this.callback = callback;
            this.view = view;
            mSearch.setOnGetGeoCodeResultListener(listener);
        }
    }
}
