package com.welvivik.fax.production.activity.salerecordLite.entity;

/**
 * 销售记录查询条件。ApiImpl 通过 ClassUtilPlus 按字段名把非空的字符串字段作为请求参数发送，
 * 所以字段名就是接口的参数名。
 */
public class SaleParameter {

    private String token;
    private String carType;//车型
    private String carSeries;//车系
    private String driveFrom;//驱动形式
    private String chassisNum;//底盘号
    private String customerName;//客户姓名
    private String salesName;//销售顾问
    private String sellDateStart;//销售开始月份
    private String sellDateEnd;//销售结束月份
    private String page_size;
    private String page_number;
    private String alreadyBind;//是否绑定 1已绑定 0未绑定
    private String isAuth;//车联网卡认证 3已认证 0未认证

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getDriveFrom() {
        return driveFrom;
    }

    public void setDriveFrom(String driveFrom) {
        this.driveFrom = driveFrom;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getSellDateStart() {
        return sellDateStart;
    }

    public void setSellDateStart(String sellDateStart) {
        this.sellDateStart = sellDateStart;
    }

    public String getSellDateEnd() {
        return sellDateEnd;
    }

    public void setSellDateEnd(String sellDateEnd) {
        this.sellDateEnd = sellDateEnd;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getPage_number() {
        return page_number;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public String getAlreadyBind() {
        return alreadyBind;
    }

    public void setAlreadyBind(String alreadyBind) {
        this.alreadyBind = alreadyBind;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }
}
