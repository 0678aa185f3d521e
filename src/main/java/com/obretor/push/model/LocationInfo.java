package com.obretor.push.model;

/**
 * IP 归属地：国家、省（地区）、城市
 */
public class LocationInfo {
    public String country;
    public String region;
    public String city;

    @Override
    public String toString() {
        return (country == null ? "" : country) + (region == null ? "" : region) + (city == null ? "" : city);
    }
}
