/*
 * Collects the filter and paging values for a query as a serializable bean. Callers set fields
 * through the void setters or through the fluent methods that return this, so a query can be built
 * in one chain such as new QueryBox().queryDate(d).page_number(1).page_size(20). Both forms write
 * the same fields. The no-argument constructor fills queryDate from DateUtils.getDay(), while
 * QueryBox(String) takes the date as given. queryDate, model, engineType, gearBoxType, vin and
 * processCode start as empty strings, the two paging ints start at 0, and the later strings start
 * null.
 */
package com.sytevel.model;

import android.text.TextUtils;

import com.aero.common.utils.DateUtils;

import java.io.Serializable;

public class QueryBox implements Serializable {
    /**
     * A fixed ID keeps older serialized copies readable after fields change. Because
     * deserialization skips field initializers and constructors, a field absent from the stream
     * comes back null or 0, not "" or the DateUtils date.
     */
    private static final long serialVersionUID = -1L;
    private String queryDate = "";
    private String model = "";
    private String engineType = "";
    private String gearBoxType = "";
    private String vin = "";
    private String processCode = "";
    /**
     * The paging values are plain ints with no range check, and both stay 0 until a setter or
     * fluent method sets them.
     */
    private int page_number;
    private int page_size;
    private String orderNum;
    private String carType;
    private String driverType;
    private String jssType;
    /**
     * These filters have no initializer, so they stay null unless set and print as 'null' in
     * toString.
     */
    private String searchKey;
    private String trader;
    private String grantRecord;
    private String exchangeRecord;
    private String createTimeStart;
    private String createTimeEnd;
    private String operateType;
    private String accId;
    private String orderType;
    private String startTime;
    private String time;
    private String chassisNum;

    public QueryBox() {
        // Field initializers run before this body, so queryDate is "" here. TextUtils.isEmpty
        // returns true for null or empty text, so the DateUtils.getDay() value is taken.
        if (TextUtils.isEmpty(queryDate)) {
            queryDate = DateUtils.getDay();
        }
    }

    /**
     * Takes the date as passed, without the DateUtils default; a null or "" argument leaves
     * queryDate null or empty.
     */
    public QueryBox(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getJssType() {
        return jssType;
    }

    public void setJssType(String jssType) {
        this.jssType = jssType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getGearBoxType() {
        return gearBoxType;
    }

    public void setGearBoxType(String gearBoxType) {
        this.gearBoxType = gearBoxType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Each fluent method writes one field and returns this same object so calls chain; for
     * example, page_number(2).page_size(10) leaves page_number 2 and page_size 10. Only these
     * eight fields have chain forms, and the rest need their setX methods.
     */
    public QueryBox page_size(int size) {
        this.page_size = size;
        return this;
    }

    public QueryBox page_number(int number) {
        this.page_number = number;
        return this;
    }

    public QueryBox processCode(String code) {
        this.processCode = code;
        return this;
    }

    public QueryBox vin(String vin) {
        this.vin = vin;
        return this;
    }

    public QueryBox gearBoxType(String type) {
        this.gearBoxType = type;
        return this;
    }

    /**
     * Can replace the date the no-argument constructor took from DateUtils, since it runs after
     * construction.
     */
    public QueryBox queryDate(String queryDate) {
        this.queryDate = queryDate;
        return this;
    }

    public QueryBox model(String model) {
        this.model = model;
        return this;
    }

    public QueryBox engineType(String type) {
        this.engineType = type;
        return this;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getTrader() {
        return trader;
    }

    public void setTrader(String trader) {
        this.trader = trader;
    }

    public String getGrantRecord() {
        return grantRecord;
    }

    public void setGrantRecord(String grantRecord) {
        this.grantRecord = grantRecord;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getExchangeRecord() {
        return exchangeRecord;
    }

    public void setExchangeRecord(String exchangeRecord) {
        this.exchangeRecord = exchangeRecord;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Joins queryDate through createTimeEnd into one line, with strings quoted and the paging ints
     * bare, as in page_number=1. searchKey, operateType, accId, orderType, startTime, time and
     * chassisNum are not part of the text.
     */
    @Override
    public String toString() {
        return "QueryBox{" +
                "queryDate='" + queryDate + '\'' +
                ", model='" + model + '\'' +
                ", engineType='" + engineType + '\'' +
                ", gearBoxType='" + gearBoxType + '\'' +
                ", vin='" + vin + '\'' +
                ", processCode='" + processCode + '\'' +
                ", page_number=" + page_number +
                ", page_size=" + page_size +
                ", orderNum='" + orderNum + '\'' +
                ", carType='" + carType + '\'' +
                ", driverType='" + driverType + '\'' +
                ", jssType='" + jssType + '\'' +
                ", trader='" + trader + '\'' +
                ", exchangeRecord='" + exchangeRecord + '\'' +
                ", grantRecord='" + grantRecord + '\'' +
                ", createTimeStart='" + createTimeStart + '\'' +
                ", createTimeEnd='" + createTimeEnd + '\'' +
                '}';
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }
}
