package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welvivik.zh_map.map.bean.MapPointBean;

/**
 * 一个兴趣点：名称、地址、城市、坐标
 */
public class ZHPoiInfo {
    private String name;
    private String address;
    private String city;
    private MapPointBean location;

    public ZHPoiInfo(PoiInfo poiInfo) {
        if (poiInfo != null) {
            name = poiInfo.name;
            address = poiInfo.address;
            city = poiInfo.city;
            if (poiInfo.location != null) {
                location = new MapPointBean();
                location.lat = poiInfo.location.latitude;
                location.lon = poiInfo.location.longitude;
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public MapPointBean getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return name + "(" + address + ")";
    }
}
