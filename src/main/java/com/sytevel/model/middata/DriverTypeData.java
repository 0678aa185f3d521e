/*
 * Wraps one list of CommonType entries, starting as null. toString prints the list through its own
 * toString, or list=null when unset.
 */
package com.sytevel.model.middata;

import com.sytevel.model.CommonType;

import java.util.List;

public class DriverTypeData {
    private List<CommonType> list;

    public List<CommonType> getList() {
        return list;
    }

    public void setList(List<CommonType> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DriverTypeData{" +
                "list=" + list +
                '}';
    }
}
