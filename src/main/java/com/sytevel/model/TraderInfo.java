package com.sytevel.model;

import java.io.Serializable;

/**
 * 经销商地点
 */
public class TraderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tName;
    private String lon;
    private String lat;
    private int radius;

    public String gettName() {
        return tName;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "TraderInfo{" +
                "tName=" + tName +
                ", lon=" + lon +
                ", lat=" + lat +
                ", radius=" + radius +
                '}';
    }
}
