package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;

/**
 * 车系（queryCarBaseDate 返回的 carSeriesList 中的一项）
 */
public class CarSeriesInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private String carSeries;

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    @Override
    public String toString() {
        return "CarSeriesInfo{" +
                "carSeries='" + carSeries + '\'' +
                '}';
    }
}
