/*
 * A serializable record for one car row, holding its invoice number, driver cab and VIN with plain
 * getters and setters. toString prints only the VIN and driver cab and leaves out the invoice
 * number.
 */
package com.welvivik.fax.production.activity.salerecord;

import java.io.Serializable;

public class SaleCarUpdateInfo implements Serializable {
    private static final long serialVersionUID = -1;
    /**
     * Null means no invoice was entered; the adapter sets it to null when the field is cleared.
     */
    private String invoiceNum;
    private String driverCab;
    private String vin;

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getDriverCab() {
        return driverCab;
    }

    public void setDriverCab(String driverCab) {
        this.driverCab = driverCab;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }


    @Override
    public String toString() {
        return "SaleCarUpdateInfo{" +
                "vin='" + vin + '\'' +
                ", driverCab='" + driverCab + '\'' +
                '}';
    }
}
