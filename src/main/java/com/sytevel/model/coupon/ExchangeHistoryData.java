/*
 * Holds one coupon exchange history result: quantities, names, a unit, a total and a list of
 * ExchangeHistoryItem entries. It is read and written only through plain getters and setters,
 * which check nothing.
 */
package com.sytevel.model.coupon;

import java.util.List;

/**
 * 兑换优惠券——兑换历史
 */
public class ExchangeHistoryData {
    private int sendQuantity;       //达标赠送优惠券数量
    /**
     * Typed Object, so any value can be stored here. toString prints that value's own toString, or
     * null.
     */
    private Object stationName;    //储油库名称
    private String preferentialTitle;   //优惠券名称
    /**
     * Kept as a String, unlike the int counts, so no numeric parsing happens in this class.
     */
    private String quantity;            //优惠券数量
    private int exchangeQuantity;       //兑换数量
    private String restQuantity;        //可兑换数量
    private String unit;                //单位
    private int total;
    /**
     * total is stored apart from list, and nothing here keeps it equal to the list's size. The
     * getter returns the same reference that was set.
     */
    private List<ExchangeHistoryItem> list;

    public int getSendQuantity() {
        return sendQuantity;
    }

    public void setSendQuantity(int sendQuantity) {
        this.sendQuantity = sendQuantity;
    }

    public Object getStationName() {
        return stationName;
    }

    public void setStationName(Object stationName) {
        this.stationName = stationName;
    }

    public String getPreferentialTitle() {
        return preferentialTitle;
    }

    public void setPreferentialTitle(String preferentialTitle) {
        this.preferentialTitle = preferentialTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public String getRestQuantity() {
        return restQuantity;
    }

    public void setRestQuantity(String restQuantity) {
        this.restQuantity = restQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ExchangeHistoryItem> getList() {
        return list;
    }

    public void setList(List<ExchangeHistoryItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Quoted fields print null as 'null'. The list prints through its own toString.
        return "ExchangeHistoryData{" +
                "exchangeQuantity=" + exchangeQuantity +
                ", stationName=" + stationName +
                ", preferentialTitle='" + preferentialTitle + '\'' +
                ", quantity='" + quantity + '\'' +
                ", restQuantity='" + restQuantity + '\'' +
                ", unit='" + unit + '\'' +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
