package com.sytevel.model;

import java.io.Serializable;

/**
 * 流程状态
 */
public class ProcessInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String processCode;
    private String processName;

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessName() {
        return processName;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" +
                "processCode=" + processCode +
                ", processName=" + processName +
                '}';
    }
}
