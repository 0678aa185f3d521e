package com.sytevel.model.coupon;

import java.io.Serializable;

/**
 * 授予/兑换记录中的一条
 */
public class ExchangeHistoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String unit;
    private String sendTime;
    private String singleQuantity;
    private String exchangeTime;
    private String exchangeQuantity;
    private String phone;
    private String userName;

    public String getVin() {
        return vin;
    }

    public String getUnit() {
        return unit;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSingleQuantity() {
        return singleQuantity;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public String getExchangeQuantity() {
        return exchangeQuantity;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "ExchangeHistoryItem{" +
                "vin=" + vin +
                ", unit=" + unit +
                ", sendTime=" + sendTime +
                ", singleQuantity=" + singleQuantity +
                ", exchangeTime=" + exchangeTime +
                ", exchangeQuantity=" + exchangeQuantity +
                ", phone=" + phone +
                ", userName=" + userName +
                '}';
    }
}
