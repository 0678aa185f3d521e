package com.welvivik.fax.production.utils.two_list_popup_window.bean;

/**
 * 两列弹窗第一列条目：显示名称，data 为对应的原始数据。
 */
public class ColumnOneData extends BaseBean {
    private String name;
    private Object data;

    public ColumnOneData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
