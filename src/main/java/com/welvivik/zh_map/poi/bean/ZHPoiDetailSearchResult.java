package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiDetailSearchResult;

/**
 * POI 详情检索结果（包装百度的 PoiDetailSearchResult）
 */
public class ZHPoiDetailSearchResult {
    private final PoiDetailSearchResult result;

    public ZHPoiDetailSearchResult(PoiDetailSearchResult result) {
        this.result = result;
    }

    public PoiDetailSearchResult getResult() {
        return result;
    }
}
