package com.welvivik.mvp.entity;

import java.io.Serializable;

/**
 * 代金券二维码内容（JSON）
 */
public class VoucherScanEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String voucherId;
    private String userId;
    private String grantId;

    public String getVoucherId() {
        return voucherId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGrantId() {
        return grantId;
    }

    @Override
    public String toString() {
        return "VoucherScanEntry{" +
                "voucherId=" + voucherId +
                ", userId=" + userId +
                ", grantId=" + grantId +
                '}';
    }
}
