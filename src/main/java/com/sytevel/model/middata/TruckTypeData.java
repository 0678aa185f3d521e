package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.TruckType;
import java.util.List;

/**
 * 车型列表
 */
public class TruckTypeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TruckType> list;

    public List<TruckType> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "TruckTypeData{" +
                "list=" + list +
                '}';
    }
}
