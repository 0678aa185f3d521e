/*
 * Holds one scanned vehicle row: its VIN, cab value and invoice number. The list edits it in place
 * and the activity reads it on commit. toString leaves out the invoice number.
 */
package com.welvivik.fax.production.activity.salerecordLite;

import java.io.Serializable;

public class SaleCarUpdateInfo implements Serializable{
    private static final long serialVersionUID = -1L;
    private String vin;
    private String driverCab;
    /**
     * Empty when a scan adds the row, and null after the list's field is cleared.
     */
    private String invoiceNum;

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
