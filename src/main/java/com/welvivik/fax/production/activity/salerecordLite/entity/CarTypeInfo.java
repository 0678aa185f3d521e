package com.welvivik.fax.production.activity.salerecordLite.entity;

/**
 * 车型（queryCarBaseDate 返回的 carTypeList 中的一项），与 salerecord 的 CarTypeInfo 相同。
 */
public class CarTypeInfo extends com.welvivik.fax.production.activity.salerecord.entity.CarTypeInfo {

    private static final long serialVersionUID = -1L;
}
