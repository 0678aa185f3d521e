package com.welvivik.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvivik.location.bean.ReverseCodeBean;

/**
 * 逆地理编码（百度检索 SDK）：坐标 → 地址和语义化描述
 */
public class ReverseGeoCodeUtils {

    /**
     * 查询 (lat, lon) 处的地址，结果交给 callBack；每次查询用一个新的 GeoCoder，得到结果后释放
     */
    public void startGeoReverse(final double lat, final double lon, final GeoReverseCallBack callBack) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                if (callBack == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callBack.onReverseGeoCodeFail("逆地理编码失败:" + (result == null ? "无结果" : String.valueOf(result.error)));
                    return;
                }
                ReverseCodeBean bean = new ReverseCodeBean();
                LatLng location = result.getLocation();
                bean.lat = location != null ? location.latitude : lat;
                bean.lon = location != null ? location.longitude : lon;
                bean.address = result.getAddress() == null ? "" : result.getAddress();
                bean.sematicDescription = result.getSematicDescription() == null ? "" : result.getSematicDescription();
                callBack.onReverseGeoCodeSuccess(bean);
            }
        });
        boolean started = geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)));
        if (!started) {
            geoCoder.destroy();
            if (callBack != null) {
                callBack.onReverseGeoCodeFail("逆地理编码请求未发出");
            }
        }
    }
}
