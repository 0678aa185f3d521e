/*
 * Serializable holder of the fields recognized from a VAT invoice, from the codes and dates to the
 * buyer and seller identifiers and the cipher area, all kept as strings.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

/**
 * 发票类
 */

public class InvoiceBean implements Serializable {

    /** 发票代码 */
    public String invoiceCode;
    /** 发票号码 */
    public String invoiceNumnber;
    /** 发票名称 */
    public String invoiceName;
    /** 开票日期 */
    public String invoiceDate;
    /** 税率 */
    public String taxRate;
    /** 合计金额 */
    public String moneyTotal;
    /** 合计税额 */
    public String taxTotal;
    /** 价税合计(大写) */
    public String taxAndPriceTotal;
    /** 销售方识别号 */
    public String sellIdentifyNumber;
    /** 购买方识别号 */
    public String buyIdentifyNumber;
    /** 密码区*/
    public String passwordArea;

    @Override
    public String toString() {
        // Fields are printed in a different order from the one they are declared in. The output
        // starts with the uppercase price-and-tax total and ends with the seller identifier.
        // Entries are joined by CRLF with nothing after the last one, and fields that are not set
        // appear as null.
        return "价税合计(大写)=" + taxAndPriceTotal + "\r\n"
                + "发票代码=" + invoiceCode + "\r\n"
                + "发票号码=" + invoiceNumnber + "\r\n"
                + "合计税额=" + taxTotal + "\r\n"
                + "合计金额=" + moneyTotal + "\r\n"
                + "密码区=" + passwordArea + "\r\n"
                + "开票日期=" + invoiceDate + "\r\n"
                + "税率=" + taxRate + "\r\n"
                + "发票名称=" + invoiceName + "\r\n"
                + "购买方识别号=" + buyIdentifyNumber + "\r\n"
                + "销售方识别号=" + sellIdentifyNumber;


    }
}
