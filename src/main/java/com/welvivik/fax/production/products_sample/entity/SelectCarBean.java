package com.welvivik.fax.production.products_sample.entity;

/**
 * 工况选车列表（recommendCar/carRouteList）中的一辆车：车型、车牌/底盘号、本线路里程与油耗、
 * 平均速度、累计里程、司机，以及查询轨迹用的 tid 和起止时间、分享详情页用的 routeId/carModelId。
 * 数值按接口原样保存为字符串，显示时空值显示为 "--"。
 */
public class SelectCarBean {

    private String tid;
    private String startTimeStr;
    private String endTimeStr;
    private String carModel;
    private String carModelId;
    private String carNum;
    private String chassisNum;
    private String mileage;
    private String routeOil;
    private String avgOil;
    private String avgSpeed;
    private String totalMileage;
    private String driverName;
    private String driverPhone;
    private String routeId;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRouteOil() {
        return routeOil;
    }

    public void setRouteOil(String routeOil) {
        this.routeOil = routeOil;
    }

    public String getAvgOil() {
        return avgOil;
    }

    public void setAvgOil(String avgOil) {
        this.avgOil = avgOil;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    @Override
    public String toString() {
        return "SelectCarBean{" +
            "tid='" + tid + '\'' +
            ", startTimeStr='" + startTimeStr + '\'' +
            ", endTimeStr='" + endTimeStr + '\'' +
            ", carModel='" + carModel + '\'' +
            ", carModelId='" + carModelId + '\'' +
            ", carNum='" + carNum + '\'' +
            ", chassisNum='" + chassisNum + '\'' +
            ", mileage='" + mileage + '\'' +
            ", routeOil='" + routeOil + '\'' +
            ", avgOil='" + avgOil + '\'' +
            ", avgSpeed='" + avgSpeed + '\'' +
            ", totalMileage='" + totalMileage + '\'' +
            ", driverName='" + driverName + '\'' +
            ", driverPhone='" + driverPhone + '\'' +
            ", routeId='" + routeId + '\'' +
            '}';
    }
}
