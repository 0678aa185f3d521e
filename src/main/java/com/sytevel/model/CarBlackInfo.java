package com.sytevel.model;

import java.io.Serializable;

/**
 * 优惠活动黑名单中的一台车
 */
public class CarBlackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chassisNum;
    private String vin;

    public String getChassisNum() {
        return chassisNum;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "CarBlackInfo{" +
                "chassisNum=" + chassisNum +
                ", vin=" + vin +
                '}';
    }
}
