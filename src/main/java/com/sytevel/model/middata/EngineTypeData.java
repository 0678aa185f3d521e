package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.EngineType;
import java.util.List;

/**
 * 发动机型号列表
 */
public class EngineTypeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<EngineType> list;

    public List<EngineType> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "EngineTypeData{" +
                "list=" + list +
                '}';
    }
}
