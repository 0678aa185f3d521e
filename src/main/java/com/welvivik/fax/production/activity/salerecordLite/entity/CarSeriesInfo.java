package com.welvivik.fax.production.activity.salerecordLite.entity;

/**
 * 车系（queryCarBaseDate 返回的 carSeriesList 中的一项），与 salerecord 的 CarSeriesInfo 相同。
 */
public class CarSeriesInfo extends com.welvivik.fax.production.activity.salerecord.entity.CarSeriesInfo {

    private static final long serialVersionUID = -1L;
}
