package com.yk.bj.realname.bean;

/**
 * 活体检测动作序列。
 */
public class LiveCertificationBean {
    /** 活体检测类型 */
    private String livenessType;
    /** 校验数据（动作/数字序列） */
    private String validateData;
    /** 活体检测标识 id */
    private String livenessCodeId;
    /** 给用户看的动作提示 */
    private String validateDataStr;

    public String getLivenessType() {
        return livenessType;
    }

    public void setLivenessType(String livenessType) {
        this.livenessType = livenessType;
    }

    public String getValidateData() {
        return validateData;
    }

    public void setValidateData(String validateData) {
        this.validateData = validateData;
    }

    public String getLivenessCodeId() {
        return livenessCodeId;
    }

    public void setLivenessCodeId(String livenessCodeId) {
        this.livenessCodeId = livenessCodeId;
    }

    public String getValidateDataStr() {
        return validateDataStr;
    }

    public void setValidateDataStr(String validateDataStr) {
        this.validateDataStr = validateDataStr;
    }

}
