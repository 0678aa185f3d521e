/*
 * One VIN and invoice pair held as two strings; SaleCars carries a list of these, and
 * SaleCarsList.SaleCarInfo uses the same two field names.
 */
package com.welvivik.fax.production.activity.salerecordLite.entity;

import java.io.Serializable;

/**
 * 销售车辆
 */
public class SaleCarsVinInvoiceList implements Serializable {

    /**
     * Named chassisNum but holds the VIN code.
     */
    private String chassisNum;//vin code
    private String invoiceNumber;//发票号

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
