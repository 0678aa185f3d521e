package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码结果：坐标周边的兴趣点
 */
public class ZHReverseGeoCodeResult {
    private final List<ZHPoiInfo> poiList = new ArrayList<>();

    public ZHReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.getPoiList() != null) {
            for (PoiInfo poiInfo : result.getPoiList()) {
                poiList.add(new ZHPoiInfo(poiInfo));
            }
        }
    }

    public List<ZHPoiInfo> getPoiList() {
        return poiList;
    }
}
