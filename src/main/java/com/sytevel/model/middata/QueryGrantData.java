package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.Grant;
import java.util.List;

/**
 * 优惠活动分页列表
 */
public class QueryGrantData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Grant> list;
    private int page_total;
    private int total;

    public List<Grant> getList() {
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
        return "QueryGrantData{" +
                "list=" + list +
                ", page_total=" + page_total +
                ", total=" + total +
                '}';
    }
}
