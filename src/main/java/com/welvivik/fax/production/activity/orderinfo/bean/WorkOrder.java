/*
 * Serializable summary of one work order: vehicle identifiers, service time and type, an int
 * status, position as strings, customer and commodity-car markers, and service station details.
 * Every field is a plain value set and read through its own setter and getter, with no checks or
 * links between fields.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

public class WorkOrder implements Serializable {
    /**
     * Fixed at -1 so stored copies survive compatible field changes.
     */
    private static final long serialVersionUID = -1L;
    private  String serviceTime;
    private String carCode;
    private String vin;
    private String dataTime;
    private String serviceType;
    /**
     * Per the trailing comment 0 means handled, which is also an unset int's default, so a
     * WorkOrder never given a status reads as handled.
     */
    private int status;//已处理:0/未处理:1/超时未处理:2//预警状态:3
    private String iconStatus;
    private String woType;
    /**
     * lon and lat are strings, so map code has to parse them and deal with null or non-numeric
     * text itself.
     */
    private String lon;
    private String lat;
    private String woCode;
    /**
     * Stored as a string code, so Y and N must be matched as text; it is null when unset.
     */
    private  String ownerFalg;//	Y:本人跟进车辆  N:非本人跟进车辆
    /**
     * commodityCar is a string code (1 no, 2 yes) while carTypeValue beside it is an int, so the
     * two are compared differently.
     */
    private String commodityCar;//是否商品车//1:否/2:是
    private int carTypeValue; //商品车类型   1:交付 2:PDI'自采 3:宣传车 4:租用 5:试驾车 6:自收购 7:电动车新购 8:01A
    /**
     * 0 means not shown and is also the unset default, so big-customer display stays off unless
     * set.
     */
    private int bigCustomerStart;//是否大客户//0:不显示/1:显示/2:显示并且被点亮
    /**
     * Only 1 has a documented meaning; it reads 0 when unset.
     */
    private int bigCustomer;//是否服务继承的大客户工单//1 服务继承的大客户工单
    private String serviceCode;//服务商code
    private String serviceStationName;//'服务站'名称

    /**
     * wo_status is a string separate from the int status; nothing here keeps the two in step.
     */
    private String wo_status;

    /**
     * warnFlag is only stored and returned; it has no documented codes and is not printed.
     */
    private String warnFlag;

    public String getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(String warnFlag) {
        this.warnFlag = warnFlag;
    }

    public String getWo_status() {
        return wo_status;
    }

    public void setWo_status(String wo_status) {
        this.wo_status = wo_status;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(String iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getOwnerFalg() {
        return ownerFalg;
    }

    public void setOwnerFalg(String ownerFalg) {
        this.ownerFalg = ownerFalg;
    }

    public String getCommodityCar() {
        return commodityCar;
    }

    public void setCommodityCar(String commodityCar) {
        this.commodityCar = commodityCar;
    }

    public int getCarTypeValue() {
        return carTypeValue;
    }

    public void setCarTypeValue(int carTypeValue) {
        this.carTypeValue = carTypeValue;
    }

    public int getBigCustomerStart() {
        return bigCustomerStart;
    }

    public void setBigCustomerStart(int bigCustomerStart) {
        this.bigCustomerStart = bigCustomerStart;
    }

    public int getBigCustomer() {
        return bigCustomer;
    }

    public void setBigCustomer(int bigCustomer) {
        this.bigCustomer = bigCustomer;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    /**
     * Omits commodityCar, carTypeValue, bigCustomerStart, bigCustomer, serviceCode,
     * serviceStationName, wo_status and warnFlag; serviceTime prints near the end although it is
     * declared first.
     */
    @Override
    public String toString() {
        return "WorkOrder{" +
                "carCode='" + carCode + '\'' +
                ", vin='" + vin + '\'' +
                ", dataTime='" + dataTime + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", status=" + status +
                ", iconStatus='" + iconStatus + '\'' +
                ", woType='" + woType + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", woCode='" + woCode + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", ownerFalg='" + ownerFalg + '\'' +
                '}';
    }
}
