/*
 * Serializable pair of a chassis number and an invoice number, both plain strings with getters and
 * setters; the same two values also appear as fields of SaleCarsList.SaleCarInfo.
 */
package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;

public class SaleCarsVinInvoiceList implements Serializable {

    private String chassisNum;
    private String invoiceNumber;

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
