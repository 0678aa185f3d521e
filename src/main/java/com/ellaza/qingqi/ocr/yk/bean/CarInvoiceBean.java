/*
 * Serializable holder of the fields recognized from a car sales invoice, each kept as a raw
 * string. toString prints every field as a label=value line, in the same order as the numbered
 * field comments. Lines are joined by CRLF, with no line break after the last entry, and a field
 * that was never set is printed as null.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

public class CarInvoiceBean implements Serializable {

    /**1.机打号码*/
    public String machineNum;
    /**2.机打代码*/
    public String machineCode;
    /**3.发票代码*/
    public String invoiceCode;
    /**4.发票号码*/
    public String invoiceNumnber;
    /**5.身份证号*/
    public String idNum;
    /**6.发票日期*/
    public String invoiceDate;
    /**7.发动机号码*/
    public String vin;
    /**8.车辆识别代号/车架号码*/
    public String engineNumber;
    /**9.销货单位名称*/
    public String salesUnitName;
    /**10.购买方名称*/
    public String purchaserName;
    /**11.不含税价(小写)*/
    public String excludeTaxMoney;
    /**12.税率*/
    public String taxRate;
    /**13.价税合计*/
    public String taxAndPriceTotal;
    /**14.价税合计(小写)*/
    public String taxAndPriceTotalLittle;
    /**15.增值税税额*/
    public String vat;

    @Override
    public String toString() {
        // The labels follow the field comments rather than the field names, so vin is printed
        // under the engine-number label 发动机号码 and engineNumber under the VIN/frame-number label.
        return "机打号码=" + machineNum + "\r\n"
                + "机打代码=" + machineCode + "\r\n"
                + "发票代码=" + invoiceCode + "\r\n"
                + "发票号码=" + invoiceNumnber + "\r\n"
                + "身份证号=" + idNum + "\r\n"
                + "发票日期=" + invoiceDate + "\r\n"
                + "发动机号码=" + vin + "\r\n"
                + "车辆识别代号/车架号码=" + engineNumber + "\r\n"
                + "销货单位名称=" + salesUnitName + "\r\n"
                + "购买方名称=" + purchaserName + "\r\n"
                + "不含税价(小写)=" + excludeTaxMoney + "\r\n"
                + "税率=" + taxRate + "\r\n"
                + "价税合计=" + taxAndPriceTotal + "\r\n"
                + "价税合计(小写)=" + taxAndPriceTotalLittle + "\r\n"
                + "增值税税额=" + vat;
    }
}
