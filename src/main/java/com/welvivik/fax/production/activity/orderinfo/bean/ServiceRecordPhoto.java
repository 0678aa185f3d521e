package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

/**
 * 服务记录中的一张照片（检查照片或维修照片）的地址。
 */
public class ServiceRecordPhoto implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
