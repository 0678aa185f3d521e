/*
 * Holds one visit's details as strings with getters and setters: client name, purpose, result,
 * picture paths, address, and device-reported coordinates with a nearby address. Being
 * Serializable, an instance can be passed whole in an Intent extra or Bundle.
 */
package com.welvivik.fax.production.activity.big_client_visit.bean;

import java.io.Serializable;

//拜访详情
public class VisitDetailBean implements Serializable {

    private String kaName;
    private String jobContent;//拜访目的
    private String workRecord;//拜访结果
    /**
     * All picture paths share this one string field.
     */
    private String picUrls;//图片路径
    private String phoneAddress;//拜访地点
    /**
     * Coordinates are stored as strings, so callers parse them before any numeric use.
     */
    private String lon;//设备上传的拜访地址经度
    private String lat;//设备上传的拜访地址纬度
    private String nearbyAddress;//设备上传的拜访地址附近地址

    public String getKaName() {
        return kaName;
    }

    public void setKaName(String kaName) {
        this.kaName = kaName;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getWorkRecord() {
        return workRecord;
    }

    public void setWorkRecord(String workRecord) {
        this.workRecord = workRecord;
    }

    public String getPhoneAddress() {
        return phoneAddress;
    }

    public void setPhoneAddress(String phoneAddress) {
        this.phoneAddress = phoneAddress;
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

    public String getNearbyAddress() {
        return nearbyAddress;
    }

    public void setNearbyAddress(String nearbyAddress) {
        this.nearbyAddress = nearbyAddress;
    }


    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }
}
