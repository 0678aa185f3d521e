package com.welvivik.fax.production.activity.salevisualization.model;

import java.io.Serializable;

/**
 * 卡号查询（realIdentity/iccddAndMsisdn）返回：车联网卡的 ICCID 与 MSISDN。
 */
public class CardNumberModel implements Serializable {

    private String iccid;
    private String msisdn;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
