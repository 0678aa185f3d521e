package com.welvivik.location.bean;

import java.io.Serializable;

/**
 * 逆地理编码结果：坐标、结构化地址和语义化描述（如“某某大厦附近50米”）
 */
public class ReverseCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lon;
    public String address;
    public String sematicDescription;

    @Override
    public String toString() {
        return "ReverseCodeBean{lat=" + lat + ", lon=" + lon + ", address=" + address
                + ", sematicDescription=" + sematicDescription + "}";
    }
}
