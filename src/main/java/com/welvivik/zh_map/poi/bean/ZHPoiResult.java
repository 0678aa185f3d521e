package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索结果
 */
public class ZHPoiResult {
    private final List<ZHPoiInfo> allPoi = new ArrayList<>();

    public ZHPoiResult(PoiResult poiResult) {
        if (poiResult != null && poiResult.getAllPoi() != null) {
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                allPoi.add(new ZHPoiInfo(poiInfo));
            }
        }
    }

    public List<ZHPoiInfo> getAllPoi() {
        return allPoi;
    }
}
