/*
 * Wraps one list of PositionInfo entries, starting as null. toString prints the list through its
 * own toString, or list=null when unset.
 */
package com.sytevel.model.middata;

import com.sytevel.model.PositionInfo;

import java.util.List;

public class PositionInfoData {
    private List<PositionInfo> list;

    public List<PositionInfo> getList() {
        return list;
    }

    public void setList(List<PositionInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PositionInfoData{" +
                "list=" + list +
                '}';
    }
}
