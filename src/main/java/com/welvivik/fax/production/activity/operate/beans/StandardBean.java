package com.welvivik.fax.production.activity.operate.beans;

import java.io.Serializable;

/**
 * 收车标准检核项（数据字典 RC01 的一项）。checkResult：1 达标，0 未达标，3 未检核（默认）。
 * 随操作提交一起上送（OperateSubmitInfo.checkResultArray）。
 */
public class StandardBean implements Serializable {
    private String name;
    private String value;
    private String checkResult = "3";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}
