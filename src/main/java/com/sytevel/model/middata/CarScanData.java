/*
 * Holds one outbound store order number string, null until the setter is called.
 */
package com.sytevel.model.middata;

/**
 * 扫码绑定中间数据来源
 */

public class CarScanData {
    private String outStoreOrderNo;

    public String getOutStoreOrderNo() {
        return outStoreOrderNo;
    }

    public void setOutStoreOrderNo(String outStoreOrderNo) {
        this.outStoreOrderNo = outStoreOrderNo;
    }
}
