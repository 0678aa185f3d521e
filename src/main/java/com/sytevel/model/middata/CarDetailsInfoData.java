package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.OperateLogInfo;
import java.util.List;

/**
 * 车辆详情
 */
public class CarDetailsInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String vinOld;
    private String notF9Code;
    private String cxm;
    private String driverCab;
    private String engine;
    private String gearbox;
    private String rearAxle;
    private String orderNumber;
    private String offLineTime;
    private String status;
    private String currentProcessCode;
    private String currentProcessInfo;
    private String currentProcessTime;
    private String position;
    private String trader;
    private String buyoutStatus;
    private String scanName;
    private int buttonState;
    private List<List<LinkInfo>> linkInfo;
    private List<OperateLogInfo> operateLogList;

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

    public String getEngine() {
        return engine;
    }

    public String getGearbox() {
        return gearbox;
    }

    public String getRearAxle() {
        return rearAxle;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentProcessCode() {
        return currentProcessCode;
    }

    public String getCurrentProcessInfo() {
        return currentProcessInfo;
    }

    public String getCurrentProcessTime() {
        return currentProcessTime;
    }

    public String getPosition() {
        return position;
    }

    public String getTrader() {
        return trader;
    }

    public String getBuyoutStatus() {
        return buyoutStatus;
    }

    public String getScanName() {
        return scanName;
    }

    public int getButtonState() {
        return buttonState;
    }

    public List<List<LinkInfo>> getLinkInfo() {
        return linkInfo;
    }

    public List<OperateLogInfo> getOperateLogList() {
        return operateLogList;
    }

    @Override
    public String toString() {
        return "CarDetailsInfoData{" +
                "vin=" + vin +
                ", vinOld=" + vinOld +
                ", notF9Code=" + notF9Code +
                ", cxm=" + cxm +
                ", driverCab=" + driverCab +
                ", engine=" + engine +
                ", gearbox=" + gearbox +
                ", rearAxle=" + rearAxle +
                ", orderNumber=" + orderNumber +
                ", offLineTime=" + offLineTime +
                ", status=" + status +
                ", currentProcessCode=" + currentProcessCode +
                ", currentProcessInfo=" + currentProcessInfo +
                ", currentProcessTime=" + currentProcessTime +
                ", position=" + position +
                ", trader=" + trader +
                ", buyoutStatus=" + buyoutStatus +
                ", scanName=" + scanName +
                ", buttonState=" + buttonState +
                ", linkInfo=" + linkInfo +
                ", operateLogList=" + operateLogList +
                '}';
    }
}
