package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 销售录入提交的内容（以 JSON 作为 sell/cars 的请求体）。
 */
public class SaleCars implements Serializable {

    private String token;
    private String customerName;//客户姓名
    private String customerPhone;//手机号码
    private List<SaleCarsVinInvoiceList> list;//（vin/发票号list）
    private String vehicleOwner;//车辆归属
    private String carType;//细分市场
    private String carTypeSub;//细分市场子项目，逗号分隔
    private String cargoType;//主要货物类型，逗号分隔
    private String cargoTypeOther;//其他货物类型

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public List<SaleCarsVinInvoiceList> getList() {
        return list;
    }

    public void setList(List<SaleCarsVinInvoiceList> list) {
        this.list = list;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeSub() {
        return carTypeSub;
    }

    public void setCarTypeSub(String carTypeSub) {
        this.carTypeSub = carTypeSub;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getCargoTypeOther() {
        return cargoTypeOther;
    }

    public void setCargoTypeOther(String cargoTypeOther) {
        this.cargoTypeOther = cargoTypeOther;
    }
}
