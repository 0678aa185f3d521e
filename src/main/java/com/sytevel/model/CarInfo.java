package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆列表中的一台车（流程状态、位置、经销商等）
 */
public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String vinOld;
    private String notF9Code;
    private String cxm;
    private String driverCab;
    private String orderNumber;
    private String status;
    private String currentProcessCode;
    private String currentProcessTime;
    private String position;
    private String lon;
    private String lat;
    private String trader;
    private String buyoutStatus;
    private String checkFlag;
    private String wareHouseTime;
    private String removalTime;
    private List<LinkInfo> linkInfo;

    public String getVin() {
        return vin;
    }

    public String getVinOld() {
        return vinOld;
    }

    public String getNotF9Code() {
        return notF9Code;
    }

    public String getCxm() {
        return cxm;
    }

    public String getDriverCab() {
        return driverCab;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentProcessCode() {
        return currentProcessCode;
    }

    public String getCurrentProcessTime() {
        return currentProcessTime;
    }

    public String getPosition() {
        return position;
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

    public String getTrader() {
        return trader;
    }

    public String getBuyoutStatus() {
        return buyoutStatus;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public String getWareHouseTime() {
        return wareHouseTime;
    }

    public String getRemovalTime() {
        return removalTime;
    }

    public List<LinkInfo> getLinkInfo() {
        return linkInfo;
    }

    @Override
    public String toString() {
        return "CarInfo{" +
                "vin=" + vin +
                ", vinOld=" + vinOld +
                ", notF9Code=" + notF9Code +
                ", cxm=" + cxm +
                ", driverCab=" + driverCab +
                ", orderNumber=" + orderNumber +
                ", status=" + status +
                ", currentProcessCode=" + currentProcessCode +
                ", currentProcessTime=" + currentProcessTime +
                ", position=" + position +
                ", lon=" + lon +
                ", lat=" + lat +
                ", trader=" + trader +
                ", buyoutStatus=" + buyoutStatus +
                ", checkFlag=" + checkFlag +
                ", wareHouseTime=" + wareHouseTime +
                ", removalTime=" + removalTime +
                ", linkInfo=" + linkInfo +
                '}';
    }
}
