/*
 * Bundles one sale: goods type and market, the customer's name and phone, a token, and a list of
 * VIN and invoice pairs. No field has a default, so each getter returns null until its setter has
 * run.
 */
package com.welvivik.fax.production.activity.salerecordLite.entity;

import java.io.Serializable;
import java.util.List;

public class SaleCars implements Serializable {

    private String goodsTypeName;//商品类型
    private String goodsMarket;//商品市场
    /**
     * Unlike the lists in CarBaseDateInfo, this one starts as null rather than empty, so callers
     * must check it before iterating.
     */
    private List<SaleCarsVinInvoiceList> list;//（vin/发票号list）
    private String customerName;//customerName String
    /**
     * Kept as a plain string next to the sale data, so the token travels inside each serialized
     * SaleCars object.
     */
    private String token;     //token  String

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getGoodsMarket() {
        return goodsMarket;
    }

    public void setGoodsMarket(String goodsMarket) {
        this.goodsMarket = goodsMarket;
    }

    public List<SaleCarsVinInvoiceList> getList() {
        return list;
    }

    public void setList(List<SaleCarsVinInvoiceList> list) {
        this.list = list;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Declared after its accessors; Java field order does not change how getCustomerPhone and
     * setCustomerPhone behave.
     */
    private String customerPhone;//手机号码


}
