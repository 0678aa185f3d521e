package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

/**
 * 工单筛选项：id 为上送的编码，value 为显示文字。
 */
public class CommonType implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CommonType{id='" + id + "', value='" + value + "'}";
    }
}
