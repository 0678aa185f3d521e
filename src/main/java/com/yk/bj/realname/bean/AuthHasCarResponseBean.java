package com.yk.bj.realname.bean;

/**
 * 已录入的一辆车。
 */
public class AuthHasCarResponseBean {
    private String vin;

    public AuthHasCarResponseBean() {
    }

    public AuthHasCarResponseBean(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
