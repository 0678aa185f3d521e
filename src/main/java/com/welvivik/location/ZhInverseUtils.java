package com.welvivik.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvivik.location.bean.InverseLocationBean;

/**
 * 逆地理（百度检索 SDK）：坐标 → 按行政级别拆开的地址
 */
public class ZhInverseUtils {

    private ZhInverseUtils() {
    }

    public static void inverse(double lat, double lon, final ZhInverseCallback callback) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                if (callback == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
                    callback.onFailure();
                    return;
                }
                ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
                InverseLocationBean bean = new InverseLocationBean();
                bean.province.value = nonNull(detail.province);
                bean.city.value = nonNull(detail.city);
                bean.dist.value = nonNull(detail.district);
                // 只取省、市、区县和街道门牌；乡镇、村和道路方位保持为空
                bean.road.roadname = nonNull(detail.street) + nonNull(detail.streetNumber);
                callback.onSuccess(bean);
            }
        });
        boolean started = geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)));
        if (!started) {
            geoCoder.destroy();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
