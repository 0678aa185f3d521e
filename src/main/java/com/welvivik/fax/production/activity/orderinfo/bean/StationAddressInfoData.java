/*
 * One page of StationAddressInfo results with an overall count and a page count, printed by
 * toString.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.util.List;

public class StationAddressInfoData {
    private List<StationAddressInfo> list;
    /**
     * total and page_total are set separately from the list; nothing ties either to list.size(),
     * and both read 0 until set.
     */
    private int total;
    private int page_total;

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

    public List<StationAddressInfo> getList() {
        return list;
    }

    public void setList(List<StationAddressInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // StringBuffer builds the text, and total and page_total print before the list.
        final StringBuffer sb = new StringBuffer("StationAddressInfoData{");
        sb.append("total=").append(total);
        sb.append(", page_total=").append(page_total);
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
