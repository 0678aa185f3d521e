package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.geocode.GeoCodeResult;

/**
 * 地理编码结果（包装百度的 GeoCodeResult）
 */
public class ZHGeoCodeResult {
    private final GeoCodeResult result;

    public ZHGeoCodeResult(GeoCodeResult result) {
        this.result = result;
    }

    public GeoCodeResult getResult() {
        return result;
    }
}
