/*
 * Serializable holder for three lookup lists (car types, car series and drive forms), each
 * starting as an empty ArrayList so its getter returns a non-null list until a setter replaces it.
 * The setters store the list reference they are given, and toString prints all three lists.
 */
package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarBaseDateInfo implements Serializable {

    private static final long serialVersionUID = -1L;

    private List<CarTypeInfo> carTypeList = new ArrayList<>();
    private List<CarSeriesInfo> carSeriesList = new ArrayList<>();
    /**
     * Read and written only through getCarDriveFormInfos/setCarDriveFormInfos, and toString labels
     * it carDriveFormInfos rather than by this field's spelling.
     */
    private List<CarDriveFormInfo> carDriveFromList = new ArrayList<>();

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
