package com.sytevel.model;

import java.io.Serializable;

/**
 * 车型
 */
public class TruckType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return "TruckType{" +
                "typeCode=" + typeCode +
                ", typeName=" + typeName +
                '}';
    }
}
