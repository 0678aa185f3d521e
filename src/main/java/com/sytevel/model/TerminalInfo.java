package com.sytevel.model;

import java.io.Serializable;

/**
 * 终端信息
 */
public class TerminalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String terminalId;
    private String terminalType;
    private String simNum;
    private String tagId;
    private String vin;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getSimNum() {
        return simNum;
    }

    public String getTagId() {
        return tagId;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "TerminalInfo{" +
                "terminalId=" + terminalId +
                ", terminalType=" + terminalType +
                ", simNum=" + simNum +
                ", tagId=" + tagId +
                ", vin=" + vin +
                '}';
    }
}
