package com.ellaza.controller.data;

/**
 * 离线数据的分类名（基础数据 1、省份数据 2、电子眼 3）。表 data_name。
 */
public class DBDataName {
    private String id;
    private String data_name;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData_name() {
        return data_name;
    }

    public void setData_name(String data_name) {
        this.data_name = data_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
