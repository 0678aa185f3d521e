/*
 * Carries one voucher's name, title, amount and start and end dates, all as Strings, with getters,
 * setters and a toString that quotes every field.
 */
package com.welvivik.mvp.entity;

import java.io.Serializable;

/**
 * 优惠券信息
 */
public class VoucherInfo implements Serializable{
    /**
     * An explicit UID of -1 means the serialized form is not tied to a compiler-computed ID, so
     * compatible field changes keep older streams readable.
     */
    private static final long serialVersionUID = -1;

    /**
     * voucherName : 油券
     * voucherStartDate : 2017-08-01
     * voucherEndDate : 2017-10-01
     * voucherTitle : 优惠券
     * voucherMoney : 100
     */

    //优惠券名称
    private String voucherName;
    //开始时间
    private String voucherStartDate;
    //结束时间
    private String voucherEndDate;
    //优惠券标题
    private String voucherTitle;
    /**
     * The amount is stored as text such as "100", so callers must parse it before comparing or
     * adding.
     */
    private String voucherMoney;

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    /**
     * Returns the stored text unchanged. Nothing in this class parses it as a date or checks that
     * it comes before voucherEndDate.
     */
    public String getVoucherStartDate() {
        return voucherStartDate;
    }

    public void setVoucherStartDate(String voucherStartDate) {
        this.voucherStartDate = voucherStartDate;
    }

    public String getVoucherEndDate() {
        return voucherEndDate;
    }

    public void setVoucherEndDate(String voucherEndDate) {
        this.voucherEndDate = voucherEndDate;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public String getVoucherMoney() {
        return voucherMoney;
    }

    public void setVoucherMoney(String voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    @Override
    public String toString() {
        return "VoucherInfo{" +
                "voucherName='" + voucherName + '\'' +
                ", voucherStartDate='" + voucherStartDate + '\'' +
                ", voucherEndDate='" + voucherEndDate + '\'' +
                ", voucherTitle='" + voucherTitle + '\'' +
                ", voucherMoney='" + voucherMoney + '\'' +
                '}';
    }
}
