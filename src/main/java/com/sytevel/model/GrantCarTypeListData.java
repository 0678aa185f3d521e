package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动适用车型分页数据
 */
public class GrantCarTypeListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GrantCarType> list;
    private int page_total;
    private int total;

    public List<GrantCarType> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "GrantCarTypeListData{" +
                "list=" + list +
                ", page_total=" + page_total +
                ", total=" + total +
                '}';
    }
}
