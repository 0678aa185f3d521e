package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 黑名单车辆分页数据
 */
public class CarBlackInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CarBlackInfo> list;
    private int page_total;
    private int total;

    public List<CarBlackInfo> getList() {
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
        return "CarBlackInfoData{" +
                "list=" + list +
                ", page_total=" + page_total +
                ", total=" + total +
                '}';
    }
}
