package com.sytevel.model;

import java.io.Serializable;

/**
 * 车辆位置
 */
public class PositionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String lon;
    private String lat;
    private String time;
    private long upTime;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getUpTime() {
        return upTime;
    }

    @Override
    public String toString() {
        return "PositionInfo{" +
                "vin=" + vin +
                ", lon=" + lon +
                ", lat=" + lat +
                ", time=" + time +
                ", upTime=" + upTime +
                '}';
    }
}
