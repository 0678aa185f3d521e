package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

/**
 * 工单车辆位置：坐标、车辆标识和在地图上显示的标题、图标。
 */
public class PositionInfoBean implements Serializable {
    private Double lat;
    private Double lon;
    private String vin;
    private String title;
    private int icon;
    private String time;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
