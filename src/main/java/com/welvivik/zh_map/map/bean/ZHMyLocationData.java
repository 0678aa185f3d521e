package com.welvivik.zh_map.map.bean;

/**
 * 我的位置图层的数据；为 0 的项不设置
 */
public class ZHMyLocationData {
    private float accuracy;
    private float direction;
    private double latitude;
    private double longitude;

    public ZHMyLocationData() {
    }

    public ZHMyLocationData(double latitude, double longitude, float accuracy, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
