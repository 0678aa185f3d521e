package com.sytevel.model;

import java.io.Serializable;

/**
 * 质检员/司机等人员
 */
public class PersonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String ptna;
    private String lon;
    private String lat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPtna() {
        return ptna;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    @Override
    public String toString() {
        return "PersonInfo{" +
                "name=" + name +
                ", value=" + value +
                ", ptna=" + ptna +
                ", lon=" + lon +
                ", lat=" + lat +
                '}';
    }
}
