/*
 * Holds the three lists of base car options (car types, car series and drive forms) as one
 * serializable value. Each list starts as an empty ArrayList, so a getter returns a non-null list
 * until a setter replaces it. Setters store the reference they are given as is, so a null passed
 * in is returned later. toString prints all three lists.
 */
package com.welvivik.fax.production.activity.salerecordLite.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆基本信息车系、车型、驱动方式
 */
public class CarBaseDateInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1L;


    private List<CarTypeInfo> carTypeList = new ArrayList<>();//车型信息

    private List<CarSeriesInfo> carSeriesList = new ArrayList<>();//车系信息

    private List<CarDriveFormInfo> carDriveFromList = new ArrayList<>();//驱动方式


    public List<CarTypeInfo> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeInfo> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public List<CarSeriesInfo> getCarSeriesList() {
        return carSeriesList;
    }

    public void setCarSeriesList(List<CarSeriesInfo> carSeriesList) {
        this.carSeriesList = carSeriesList;
    }

    /**
     * This getter and setter pair is named CarDriveFormInfos while the field is carDriveFromList,
     * so property-based and field-based mappings see different names.
     */
    public List<CarDriveFormInfo> getCarDriveFormInfos() {
        return carDriveFromList;
    }

    public void setCarDriveFormInfos(List<CarDriveFormInfo> carDriveFormInfos) {
        this.carDriveFromList = carDriveFormInfos;
    }

    @Override
    public String toString() {
        return "CarBaseDateInfo{" +
                "carTypeList=" + carTypeList +
                ", carSeriesList=" + carSeriesList +
                ", carDriveFormInfos=" + carDriveFromList +
                '}';
    }
}
