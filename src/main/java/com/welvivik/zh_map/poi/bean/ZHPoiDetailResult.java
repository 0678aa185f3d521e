package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiDetailResult;

/**
 * POI 详情结果（包装百度的 PoiDetailResult）
 */
public class ZHPoiDetailResult {
    private final PoiDetailResult result;

    public ZHPoiDetailResult(PoiDetailResult result) {
        this.result = result;
    }

    public PoiDetailResult getResult() {
        return result;
    }
}
