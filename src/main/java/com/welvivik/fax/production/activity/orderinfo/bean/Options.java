/*
 * Pairs a name with a replaceable list of CommonType entries; the name is fixed at construction
 * and shown only through toString.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private String name;
    /**
     * Starts empty, so getList is non-null until setList is given null.
     */
    private List<CommonType> list = new ArrayList<CommonType>();

    public Options(String name) {
        this.name = name;
    }

    public List<CommonType> getList() {
        return list;
    }

    public void setList(List<CommonType> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Options{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';

    }
}
