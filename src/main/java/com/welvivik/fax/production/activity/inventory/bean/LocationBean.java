/*
 * Carries a parking location as strings: the parking code, longitude, latitude and update time.
 * The setters do no parsing or validation. Implementing Serializable lets an instance travel in an
 * Intent or Bundle extra, and since no serialVersionUID is declared, the default one is computed.
 */
package com.welvivik.fax.production.activity.inventory.bean;

import java.io.Serializable;

/**
 * 类型描述：车库管理，车辆位置bean
 */
public class LocationBean implements Serializable {
    //停车场标号
    private String parkingCode;
    //经度
    private String dotLon;
    //纬度
    private String dotLat;
    //更新时间
    private String updateTime;

    public String getParkingCode() {
        return parkingCode;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public String getDotLon() {
        return dotLon;
    }

    public void setDotLon(String dotLon) {
        this.dotLon = dotLon;
    }

    public String getDotLat() {
        return dotLat;
    }

    public void setDotLat(String dotLat) {
        this.dotLat = dotLat;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
