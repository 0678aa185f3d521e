/*
 * Holds one vehicle's last storage position: its VIN, the parking space code and numeric ID, and a
 * display message. Each field is read and written through plain getters and setters with no
 * checks. parkingId is an int, so a bean that was never set reports 0.
 */
package com.welvivik.fax.production.activity.inventory.bean;

public class LastStorePosBean {
    private String vin;
    //车位编号
    private String parkingCode;
    //车位ID
    private int parkingId;
    //显示
    private String showMessage;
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

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }
}
