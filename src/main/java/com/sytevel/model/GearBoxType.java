package com.sytevel.model;

import java.io.Serializable;

/**
 * 变速箱型号
 */
public class GearBoxType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gearBox;

    public String getGearBox() {
        return gearBox;
    }

    @Override
    public String toString() {
        return "GearBoxType{" +
                "gearBox=" + gearBox +
                '}';
    }
}
