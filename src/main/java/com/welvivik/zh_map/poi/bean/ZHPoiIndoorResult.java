package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiIndoorResult;

/**
 * 室内 POI 检索结果（包装百度的 PoiIndoorResult）
 */
public class ZHPoiIndoorResult {
    private final PoiIndoorResult result;

    public ZHPoiIndoorResult(PoiIndoorResult result) {
        this.result = result;
    }

    public PoiIndoorResult getResult() {
        return result;
    }
}
