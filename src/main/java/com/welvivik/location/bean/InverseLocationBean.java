package com.welvivik.location.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 按行政级别拆开的地址：省、市、区县、乡镇、村，以及最近的道路
 */
public class InverseLocationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public Item province = new Item();
    public Item city = new Item();
    public Item dist = new Item();
    public Item town = new Item();
    public Item village = new Item();
    public Road road = new Road();

    /**
     * 一级行政区
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        public String value = "";
    }

    /**
     * 最近的道路：路名、相对道路的方向、到道路的距离
     */
    public static class Road implements Serializable {
        private static final long serialVersionUID = 1L;
        public String roadname = "";
        public String roadDirection = "";
        public String roadDistance = "";
    }

    /**
     * 完整地址：省市区县乡镇村 + 道路（直辖市的省、市同名时只写一次）
     */
    public String toStringLong() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.equals(province.value, city.value)) {
            append(sb, province.value);
        }
        append(sb, city.value);
        append(sb, dist.value);
        append(sb, town.value);
        append(sb, village.value);
        append(sb, road.roadname);
        append(sb, road.roadDirection);
        append(sb, road.roadDistance);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            sb.append(part);
        }
    }

    @Override
    public String toString() {
        return toStringLong();
    }
}
