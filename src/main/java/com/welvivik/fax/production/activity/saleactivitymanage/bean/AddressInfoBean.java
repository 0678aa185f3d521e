package com.welvivik.fax.production.activity.saleactivitymanage.bean;

import java.io.Serializable;

/**
 * 页面传来的一个活动地点（SelectAddressBean.addressList 的一项），经纬度以字符串给出。
 */
public class AddressInfoBean implements Serializable {

    private String activityLat;
    private String activityLon;
    private String activityAddress;

    public String getActivityLat() {
        return activityLat;
    }

    public void setActivityLat(String activityLat) {
        this.activityLat = activityLat;
    }

    public String getActivityLon() {
        return activityLon;
    }

    public void setActivityLon(String activityLon) {
        this.activityLon = activityLon;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }
}
