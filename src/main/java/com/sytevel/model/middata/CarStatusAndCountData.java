/*
 * Wraps one list of CarStatusAndCount entries. The getter returns the same reference the setter
 * stored, or null before that.
 */
package com.sytevel.model.middata;

import com.sytevel.model.CarStatusAndCount;

import java.util.List;

public class CarStatusAndCountData {
    private List<CarStatusAndCount> list;

    public List<CarStatusAndCount> getList() {
        return list;
    }

    public void setList(List<CarStatusAndCount> list) {
        this.list = list;
    }
}
