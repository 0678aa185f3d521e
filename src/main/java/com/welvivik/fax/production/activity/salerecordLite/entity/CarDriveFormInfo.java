/*
 * Wraps a single drive-form string as a serializable value; the accessors read and write the field
 * carDriveFrom, while toString labels it carDriveForm.
 */
package com.welvivik.fax.production.activity.salerecordLite.entity;

import java.io.Serializable;

public class CarDriveFormInfo implements Serializable {
    @Override
    public String toString() {
        return "carDriveFormInfo{" +
                "carDriveForm='" + carDriveFrom + '\'' +
                '}';
    }

    private String carDriveFrom;
    private static final long serialVersionUID = -1L;

    public String getCarDriveForm() {
        return carDriveFrom;
    }

    public void setCarDriveForm(String carDriveForm) {
        this.carDriveFrom = carDriveForm;
    }


}
