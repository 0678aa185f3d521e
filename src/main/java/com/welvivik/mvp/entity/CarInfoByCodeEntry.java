package com.welvivik.mvp.entity;

import java.io.Serializable;

/**
 * 按车辆编码查询到的车辆
 */
public class CarInfoByCodeEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "CarInfoByCodeEntry{" +
                "vin=" + vin +
                '}';
    }
}
