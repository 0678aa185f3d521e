/*
 * Serializable wrapper around one drive-form string; the field is spelled carDriveFrom, but it is
 * read and written through getCarDriveForm/setCarDriveForm and printed as carDriveForm by
 * toString.
 */
package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;

public class CarDriveFormInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private String carDriveFrom;

    public String getCarDriveForm() {
        return carDriveFrom;
    }

    public void setCarDriveForm(String carDriveForm) {
        this.carDriveFrom = carDriveForm;
    }

    @Override
    public String toString() {
        return "carDriveFormInfo{" +
                "carDriveForm='" + carDriveFrom + '\'' +
                '}';
    }
}
