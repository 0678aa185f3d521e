package com.welvivik.zh_map.poi.bean;

import com.welvivik.zh_map.map.bean.MapPointBean;

/**
 * 逆地理编码参数
 */
public class ZHReverseGeoCodeOption {
    private MapPointBean location;

    public ZHReverseGeoCodeOption location(MapPointBean location) {
        this.location = location;
        return this;
    }

    public MapPointBean getLocation() {
        return location;
    }
}
