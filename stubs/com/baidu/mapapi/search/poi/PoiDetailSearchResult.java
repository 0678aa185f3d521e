// Stand-in for the Baidu Map SDK's PoiDetailSearchResult (not served): details of the places asked for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    List<PoiInfo> poiDetailInfoList;

    public List<PoiInfo> getPoiDetailInfoList() {
        return poiDetailInfoList;
    }
}
