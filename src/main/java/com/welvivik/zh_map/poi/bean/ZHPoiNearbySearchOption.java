package com.welvivik.zh_map.poi.bean;

import com.welvivik.zh_map.map.bean.MapPointBean;

/**
 * 周边检索参数；radius 为 0 时用 2 公里，sortType：1 综合排序，2 由近到远
 */
public class ZHPoiNearbySearchOption {
    private MapPointBean location;
    private String keyword;
    private int radius;
    private int pageNum;
    private int pageCapacity;
    private int sortType;
    private boolean radiusLimit;

    public ZHPoiNearbySearchOption location(MapPointBean location) {
        this.location = location;
        return this;
    }

    public ZHPoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ZHPoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ZHPoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ZHPoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public ZHPoiNearbySearchOption sortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public ZHPoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }

    public MapPointBean getLocation() {
        return location;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getRadius() {
        return radius;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isRadiusLimit() {
        return radiusLimit;
    }
}
