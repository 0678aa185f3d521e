/*
 * Wraps one list of TraderInfo entries, starting as null. toString prints the list through its own
 * toString, or list=null when unset.
 */
package com.sytevel.model.middata;

import com.sytevel.model.TraderInfo;

import java.util.List;

public class TraderInfoData {

    private List<TraderInfo> list;

    public List<TraderInfo> getList() {
        return list;
    }

    public void setList(List<TraderInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TraderInfoData{" +
                "list=" + list +
                '}';
    }
}
