package com.sytevel.model;

import java.io.Serializable;

/**
 * 二维码查询结果
 */
public class QRCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String tid;

    public String getVin() {
        return vin;
    }

    public String getTid() {
        return tid;
    }

    @Override
    public String toString() {
        return "QRCodeInfo{" +
                "vin=" + vin +
                ", tid=" + tid +
                '}';
    }
}
