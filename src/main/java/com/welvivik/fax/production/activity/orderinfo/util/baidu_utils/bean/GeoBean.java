/*
 * Plain holder for the address text produced from a latitude and longitude, plus a descriptive
 * phrase for that place.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean;

public class GeoBean {
	/**
	 * 根据lat和lon地址转换之后的结果
	 */
	public String address;
	/**
	 * 该地点的位置语义化表述，例如：中国北京市天安门广场东北
	 */
	public String sematic;
}
