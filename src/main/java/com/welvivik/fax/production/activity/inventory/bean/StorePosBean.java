package com.welvivik.fax.production.activity.inventory.bean;

import java.io.Serializable;

/**
 * 库位确认页的入参：接口结果码和提示，加上车辆的库位信息（车位编号、车位ID、显示文字）。
 * autoStorage 为 1 表示来自自动入库。
 */
public class StorePosBean implements Serializable {
    private int resultCode;
    private String message;
    private int autoStorage;
    private String showMessage;
    private String vin;
    //车位编号
    private String parkingCode;
    //车位ID
    private int parkingId;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAutoStorage() {
        return autoStorage;
    }

    public void setAutoStorage(int autoStorage) {
        this.autoStorage = autoStorage;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getParkingCode() {
        return parkingCode;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public int getParkingId() {
        return parkingId;
    }

    public void setParkingId(int parkingId) {
        this.parkingId = parkingId;
    }
}
