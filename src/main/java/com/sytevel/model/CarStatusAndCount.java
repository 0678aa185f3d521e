package com.sytevel.model;

import java.io.Serializable;

/**
 * 某一流程状态及该状态下的车辆数
 */
public class CarStatusAndCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String processCode;
    private String processName;
    private int count;

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "CarStatusAndCount{" +
                "processCode=" + processCode +
                ", processName=" + processName +
                ", count=" + count +
                '}';
    }
}
