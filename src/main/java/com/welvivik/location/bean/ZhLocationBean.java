package com.welvivik.location.bean;

import java.io.Serializable;

/**
 * 一次定位结果（百度 bd09ll 坐标）
 */
public class ZhLocationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 纬度
     */
    public double lat;
    /**
     * 经度
     */
    public double lon;

    @Override
    public String toString() {
        return "ZhLocationBean{lat=" + lat + ", lon=" + lon + "}";
    }
}
