package com.welvivik.fax.production.activity.orderinfo.bean;

import java.util.List;

/**
 * 工单列表（workOrderList 的 data）：总页数和本页工单。
 */
public class JobListData {
    private int total;
    private int page_total;
    private List<WorkOrder> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<WorkOrder> getList() {
        return list;
    }

    public void setList(List<WorkOrder> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "JobListData{total=" + total + ", page_total=" + page_total + ", list=" + list + '}';
    }
}
