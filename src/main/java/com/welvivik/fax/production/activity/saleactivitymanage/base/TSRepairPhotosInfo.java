package com.welvivik.fax.production.activity.saleactivitymanage.base;

import java.io.Serializable;

/**
 * 一张拍摄的照片及其水印信息（拍摄时间、地点、经纬度），DrawPicUtil 据此绘制水印。
 */
public class TSRepairPhotosInfo implements Serializable {

    private String photoPath;//图片路径
    private long timestamp;//拍摄时间
    private String location;//拍摄地点
    private double latitude;
    private double longitude;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
