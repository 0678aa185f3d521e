/*
 * Holds one vehicle's live readings (vin, lon, lat, realtimeOil, realtimeSpeed, todayLen and
 * travelStatus) as strings set and read through plain accessors. No value is parsed or checked.
 */
package com.sytevel.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure, and any change to
 * its members changes that ID and stops older serialized copies from reading back. Every field
 * starts null.
 */
public class RealTimeMonitorInfo implements Serializable {
    private String vin;

    private String lon;

    private String lat;

    private String realtimeOil;

    private String realtimeSpeed;

    private String todayLen;

    private String travelStatus;

    public String getTravelStatus() {
        return travelStatus;
    }

    public void setTravelStatus(String travelStatus) {
        this.travelStatus = travelStatus;
    }

    public String getTodayLen() {
        return todayLen;
    }

    public void setTodayLen(String todayLen) {
        this.todayLen = todayLen;
    }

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

    public String getRealtimeOil() {
        return realtimeOil;
    }

    public void setRealtimeOil(String realtimeOil) {
        this.realtimeOil = realtimeOil;
    }

    public String getRealtimeSpeed() {
        return realtimeSpeed;
    }

    public void setRealtimeSpeed(String realtimeSpeed) {
        this.realtimeSpeed = realtimeSpeed;
    }
}
