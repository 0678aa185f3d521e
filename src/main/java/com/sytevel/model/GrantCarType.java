/*
 * Describes one vehicle series and model: series and model codes and names, a chassis number
 * field, and offline, sales and emission-standard date ranges. Every value, dates included, is
 * kept as a string. The two sales dates start as empty strings while every other field starts
 * null, so a new object returns "" for those and null for the rest. toString appends all eleven
 * fields.
 */
package com.sytevel.model;

import java.io.Serializable;

/**
 *描述：车的信息
 */
public class GrantCarType implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialization from rejecting previously written instances
     * after a class change, so field changes must stay compatible.
     */
    private  static final long serialVersionUID = -1L;

    //04-->轻商
    //02-->货车
    //05-->皮卡
    //06-->中卡
    //车系编码
    private String seriesId;
    //车系名称
    private String seriesName;
    //车型编码
    private String modelId;
    //车型名称
    private String modelName;
    //底盘校验位
    private String chassisNum;

    //下线开始日期
    private String offlineStartDate;
    //下线结束日期
    private String offlineEndDate;
    //销售开始时间
    private String salesStartDate = "";
    //销售结束时间
    private String salesEndDate = "";

    //排放标准开始时间
    private String stdStartDate;
    //排放标准结束时间
    private String stdEndDate;

    /**
     * Dates are stored as plain strings with no format check. Ordering or range tests need the
     * caller to parse them.
     */
    public String getStdStartDate() {
        return stdStartDate;
    }

    public void setStdStartDate(String stdStartDate) {
        this.stdStartDate = stdStartDate;
    }

    public String getStdEndDate() {
        return stdEndDate;
    }

    public void setStdEndDate(String stdEndDate) {
        this.stdEndDate = stdEndDate;
    }

    /**
     * The sales dates default to "" rather than null, so string methods work on them before any
     * setter runs. Passing null to a setter removes that guarantee.
     */
    public String getSalesStartDate() {
        return salesStartDate;
    }

    public void setSalesStartDate(String salesStartDate) {
        this.salesStartDate = salesStartDate;
    }

    public String getSalesEndDate() {
        return salesEndDate;
    }

    public void setSalesEndDate(String salesEndDate) {
        this.salesEndDate = salesEndDate;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getOfflineStartDate() {
        return offlineStartDate;
    }

    public void setOfflineStartDate(String offlineStartDate) {
        this.offlineStartDate = offlineStartDate;
    }

    public String getOfflineEndDate() {
        return offlineEndDate;
    }

    public void setOfflineEndDate(String offlineEndDate) {
        this.offlineEndDate = offlineEndDate;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order, with chassisNum after the sales dates. A null
        // field prints inside the quotes, for example modelName='null'.
        final StringBuffer sb = new StringBuffer("GrantCarType{");
        sb.append("seriesId='").append(seriesId).append('\'');
        sb.append(", seriesName='").append(seriesName).append('\'');
        sb.append(", modelId='").append(modelId).append('\'');
        sb.append(", modelName='").append(modelName).append('\'');
        sb.append(", offlineStartDate='").append(offlineStartDate).append('\'');
        sb.append(", offlineEndDate='").append(offlineEndDate).append('\'');
        sb.append(", salesStartDate='").append(salesStartDate).append('\'');
        sb.append(", salesEndDate='").append(salesEndDate).append('\'');
        sb.append(", chassisNum='").append(chassisNum).append('\'');
        sb.append(", stdStartDate='").append(stdStartDate).append('\'');
        sb.append(", stdEndDate='").append(stdEndDate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
