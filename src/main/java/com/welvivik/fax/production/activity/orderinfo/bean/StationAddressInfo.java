package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

/**
 * 二级服务站：名称、编码和坐标（querySecondLevelStationList 列表元素）。
 */
public class StationAddressInfo implements Serializable {
    private String name;
    private String code;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        return "StationAddressInfo{name='" + name + "', code='" + code + "', lat='" + lat + "', lon='" + lon + "'}";
    }
}
