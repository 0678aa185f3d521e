package com.ellaza.controller.data;

/**
 * 离线数据清单的版本信息（_json 与 _other_json 两部分的内容、版本和更新时间戳）。表 data_root。
 */
public class DBRoot {
    private String id;
    private String json;
    private double json_version;
    private String json_ut;
    private String other_json;
    private double other_version;
    private String other_ut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public double getJson_version() {
        return json_version;
    }

    public void setJson_version(double json_version) {
        this.json_version = json_version;
    }

    public String getJson_ut() {
        return json_ut;
    }

    public void setJson_ut(String json_ut) {
        this.json_ut = json_ut;
    }

    public String getOther_json() {
        return other_json;
    }

    public void setOther_json(String other_json) {
        this.other_json = other_json;
    }

    public double getOther_version() {
        return other_version;
    }

    public void setOther_version(double other_version) {
        this.other_version = other_version;
    }

    public String getOther_ut() {
        return other_ut;
    }

    public void setOther_ut(String other_ut) {
        this.other_ut = other_ut;
    }

}
