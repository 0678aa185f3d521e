package com.sytevel.model.middata;

import java.io.Serializable;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.NextProcessInfo;
import java.util.List;

/**
 * 扫码/查询得到的车辆及其流程信息
 */
public class ProcessInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String vinOld;
    private String vfactory;
    private String notF9Code;
    private String cxm;
    private String driverCab;
    private String engine;
    private String gearbox;
    private String rearAxle;
    private String orderNumber;
    private String offLineTime;
    private String status;
    private String inOutType;
    private String currentProcessCode;
    private String currentProcessInfo;
    private String currentProcessTime;
    private String operator;
    private String position;
    private String trader;
    private String buyoutStatus;
    private String comCode;
    private String comName;
    private String shiftCode;
    private String shiftName;
    private String tdsUserCode;
    private String optDriver;
    private String optDriverName;
    private String dotCode;
    private String dotName;
    private String dotLon;
    private String dotLat;
    private String dotRadis;
    private String inspectorName;
    private String inspectorCode;
    private String transportOrderNo;
    private String userRealName;
    private String accountName;
    private List<NextProcessInfo> nextProcessInfo;
    private List<List<LinkInfo>> linkInfo;

    public String getVin() {
        return vin;
    }

    public String getVinOld() {
        return vinOld;
    }

    public String getVfactory() {
        return vfactory;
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

    public String getInOutType() {
        return inOutType;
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

    public String getOperator() {
        return operator;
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

    public String getComCode() {
        return comCode;
    }

    public String getComName() {
        return comName;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public String getShiftName() {
        return shiftName;
    }

    public String getTdsUserCode() {
        return tdsUserCode;
    }

    public String getOptDriver() {
        return optDriver;
    }

    public String getOptDriverName() {
        return optDriverName;
    }

    public String getDotCode() {
        return dotCode;
    }

    public String getDotName() {
        return dotName;
    }

    public String getDotLon() {
        return dotLon;
    }

    public String getDotLat() {
        return dotLat;
    }

    public String getDotRadis() {
        return dotRadis;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public String getInspectorCode() {
        return inspectorCode;
    }

    public String getTransportOrderNo() {
        return transportOrderNo;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getAccountName() {
        return accountName;
    }

    public List<NextProcessInfo> getNextProcessInfo() {
        return nextProcessInfo;
    }

    public List<List<LinkInfo>> getLinkInfo() {
        return linkInfo;
    }

    @Override
    public String toString() {
        return "ProcessInfoData{" +
                "vin=" + vin +
                ", vinOld=" + vinOld +
                ", vfactory=" + vfactory +
                ", notF9Code=" + notF9Code +
                ", cxm=" + cxm +
                ", driverCab=" + driverCab +
                ", engine=" + engine +
                ", gearbox=" + gearbox +
                ", rearAxle=" + rearAxle +
                ", orderNumber=" + orderNumber +
                ", offLineTime=" + offLineTime +
                ", status=" + status +
                ", inOutType=" + inOutType +
                ", currentProcessCode=" + currentProcessCode +
                ", currentProcessInfo=" + currentProcessInfo +
                ", currentProcessTime=" + currentProcessTime +
                ", operator=" + operator +
                ", position=" + position +
                ", trader=" + trader +
                ", buyoutStatus=" + buyoutStatus +
                ", comCode=" + comCode +
                ", comName=" + comName +
                ", shiftCode=" + shiftCode +
                ", shiftName=" + shiftName +
                ", tdsUserCode=" + tdsUserCode +
                ", optDriver=" + optDriver +
                ", optDriverName=" + optDriverName +
                ", dotCode=" + dotCode +
                ", dotName=" + dotName +
                ", dotLon=" + dotLon +
                ", dotLat=" + dotLat +
                ", dotRadis=" + dotRadis +
                ", inspectorName=" + inspectorName +
                ", inspectorCode=" + inspectorCode +
                ", transportOrderNo=" + transportOrderNo +
                ", userRealName=" + userRealName +
                ", accountName=" + accountName +
                ", nextProcessInfo=" + nextProcessInfo +
                ", linkInfo=" + linkInfo +
                '}';
    }
}
