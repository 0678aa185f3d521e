package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.GearBoxType;
import java.util.List;

/**
 * 变速箱型号列表
 */
public class GearBoxTypeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GearBoxType> list;

    public List<GearBoxType> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "GearBoxTypeData{" +
                "list=" + list +
                '}';
    }
}
