package com.welvivik.zh_map.poi.bean;

/**
 * 城市内关键字检索参数；pageNum、pageCapacity 为 0 时用检索的默认值
 */
public class ZHPoiCitySearchOption {
    private String keyword;
    private String city;
    private int pageNum;
    private int pageCapacity;
    private boolean cityLimit = true;

    public ZHPoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ZHPoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public ZHPoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ZHPoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public ZHPoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public boolean isCityLimit() {
        return cityLimit;
    }
}
