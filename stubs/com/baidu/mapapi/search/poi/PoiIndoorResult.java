// Stand-in for the Baidu Map SDK's PoiIndoorResult (not served): places inside a building.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {
    List<PoiInfo> indoorPois;

    public List<PoiInfo> getmArrayPoiInfo() {
        return indoorPois;
    }
}
