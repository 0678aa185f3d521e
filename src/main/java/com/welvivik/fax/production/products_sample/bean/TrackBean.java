/*
 * Serializable result of the AnalysisLogic track requests: each track series (longitudes,
 * latitudes, speeds, times, fuel, headings, levels) and the first time are held as one String
 * each. Plain getters and setters expose them, and no parsing or splitting of the values happens
 * here.
 */
package com.welvivik.fax.production.products_sample.bean;

import java.io.Serializable;

/**
 * Being Serializable with only String fields, an instance can go into an Intent or Bundle extra
 * without custom code.
 */
public class TrackBean implements Serializable {

    /*
        经度
         */
    private String lons;
    /*
    纬度
     */
    private String lats;
    /*
    速度
     */
    private String speeds;
    /*
    时间
     */
    private String times;
    /*
    @描述 ：实时油量
     */
    private String instantOils;

    /**
     * 方向角
     */
    private String directions;

    private String levels;

    /**
     * 第一个时间
     */
    private String firstTime;

    public String getLons() {
        return lons;
    }

    public void setLons(String lons) {
        this.lons = lons;
    }

    public String getLats() {
        return lats;
    }

    public void setLats(String lats) {
        this.lats = lats;
    }

    public String getSpeeds() {
        return speeds;
    }

    public void setSpeeds(String speeds) {
        this.speeds = speeds;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getInstantOils() {
        return instantOils;
    }

    public void setInstantOils(String instantOils) {
        this.instantOils = instantOils;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
