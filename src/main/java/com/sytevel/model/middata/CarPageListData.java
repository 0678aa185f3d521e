package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.CarInfo;
import java.util.List;

/**
 * 车辆分页列表
 */
public class CarPageListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CarInfo> list;
    private int page_total;
    private int total;
    private String carSum;
    private String operatorName;

    public List<CarInfo> getList() {
        return list;
    }

    public void setList(List<CarInfo> list) {
        this.list = list;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCarSum() {
        return carSum;
    }

    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public String toString() {
        return "CarPageListData{" +
                "list=" + list +
                ", page_total=" + page_total +
                ", total=" + total +
                ", carSum=" + carSum +
                ", operatorName=" + operatorName +
                '}';
    }
}
