package com.welvivik.fax.production.activity.inventory.bean;

import java.util.List;

/**
 * 定位/盘存上传记录（queryUploadPosRecordList 的 data）：总页数和本页记录。
 */
public class LocationRecordBean {
    private String page_total;
    private List<LocationBean> list;

    public String getPage_total() {
        return page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public List<LocationBean> getList() {
        return list;
    }

    public void setList(List<LocationBean> list) {
        this.list = list;
    }
}
