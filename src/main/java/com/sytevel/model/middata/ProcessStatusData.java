package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.ProcessInfo;
import java.util.List;

/**
 * 流程状态列表
 */
public class ProcessStatusData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProcessInfo> list;

    public List<ProcessInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ProcessStatusData{" +
                "list=" + list +
                '}';
    }
}
