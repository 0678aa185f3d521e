package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;

/**
 * 车型（queryCarBaseDate 返回的 carTypeList 中的一项）
 */
public class CarTypeInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    @Override
    public String toString() {
        return "CarTypeInfo{" +
                "carType='" + carType + '\'' +
                '}';
    }
}
